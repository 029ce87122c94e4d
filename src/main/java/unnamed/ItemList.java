/*
 * A Vector-backed list model with one selected index. It notifies two separate listener sets: data
 * listeners on append and remove, and selection listeners on every setSelectedIndex.
 */
package unnamed;

import java.util.Vector;

public class ItemList
		implements
			ListModel {
	protected Vector items;

	private EventDispatcher dataListeners = new EventDispatcher();

	private EventDispatcher selectionListeners = new EventDispatcher();

	private int selectedIndex = 0;

	public ItemList() {
		items = new Vector<Object>();
	}

	public ItemList(Vector v) {
		// The given Vector is kept, not copied, so outside changes to it show here without firing
		// any event.
		items = v;
	}

	public Object getItem(int index) {
		if (index < items.size() && index >= 0) {
			return items.elementAt(index);
		}
		return null;
	}

	public int getSize() {
		return items.size();
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void appendItem(Object item) {
		items.addElement(item);
		// Appends are reported with event type 1 and the new size, which is one past the last
		// index.
		fireItemsChanged(1, items.size());
	}

	public final void removeItem(int index) {
		if (index < getSize() && index >= 0) {
			items.removeElementAt(index);
			// Removing at 0 leaves the selection as it is. Removing at 3 moves the selection to 2,
			// whatever it was before.
			if (index != 0) {
				setSelectedIndex(index - 1);
			}
			fireItemsChanged(0, index);
		}
	}

	public final void setSelectedIndex(int index) {
		int oldIndex = selectedIndex;
		// There is no range or equality check, so the event fires even when the index is
		// unchanged.
		selectedIndex = index;
		selectionListeners.fireSelectionChanged(oldIndex, selectedIndex);
	}

	public final void addModelListener(DataChangeListener listener) {
		dataListeners.addListener(listener);
	}

	public final void removeModelListener(DataChangeListener listener) {
		dataListeners.removeListener(listener);
	}

	protected final void fireItemsChanged(int eventType, int index) {
		dataListeners.fireDataChanged(index, eventType);
	}

	public final void addSelectionListener(SelectionListener listener) {
		selectionListeners.addListener(listener);
	}

	public final void removeSelectionListener(SelectionListener listener) {
		selectionListeners.removeListener(listener);
	}
}
