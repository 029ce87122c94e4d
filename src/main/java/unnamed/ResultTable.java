/*
 * Table built row by row: cells gather in currentRow and commitRow appends that vector to rows.
 * getElement returns null past the end of the data, while setElement writes into a committed row
 * and tells registered listeners through the dispatcher. Keyed CellSpec items can all have their
 * anchor row or column set at once.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class ResultTable implements Table {
  Vector rows = new Vector();
  Vector archive = new Vector();
  int count;
  Vector currentRow = new Vector();
  Hashtable itemsByKey = new Hashtable();
  private EventDispatcher dispatcher = new EventDispatcher();

  final void setIndexes(boolean column, int index) {
    for (final Enumeration e = itemsByKey.elements(); e.hasMoreElements();) {
      final CellSpec item = (CellSpec)e.nextElement();
      if (column) {
        item.anchorColumn = index;
      } else {
        item.anchorRow = index;
      }
    }
  }

  final CellSpec getItem(Object key) {
    return (CellSpec)itemsByKey.get(key);
  }

  final void commitRow() {
    rows.addElement(currentRow);
    // A fresh vector is needed because the committed one is now held in rows.
    currentRow = new Vector();
  }

  public final int getRowCount() {
    return rows.size();
  }

  public final int getCount() {
    return count;
  }

  public final String getTitle() {
    return "";
  }

  public final Object getElement(int row, int column) {
    if (row >= rows.size()) return null;
    Vector list = (Vector)rows.elementAt(row);
    // Rows can differ in length, so each row's own size is checked.
    if (column >= list.size()) return null;
    return list.elementAt(column);
  }

  public final void setElement(int row, int column, Object object) {
    // Unlike getElement, an index beyond the data throws from Vector here.
    Vector list = (Vector)rows.elementAt(row);
    list.setElementAt(object, column);
    dispatcher.fireDataChanged(row, column);
  }

  public final void addListener(DataChangeListener listener) {
    dispatcher.addListener(listener);
  }

  public final void removeListener(DataChangeListener listener) {
    dispatcher.removeListener(listener);
  }
}
