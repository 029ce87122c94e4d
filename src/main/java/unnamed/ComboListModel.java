package unnamed;

import java.util.Vector;

/**
 * Model of a GroupedComboBox: the source items plus, when editable, a set of chosen items that
 * toggleChosen(Object) toggles. String items are group labels.
 */
final class ComboListModel implements ListModel
{
    private final ListModel source;
    private final boolean editable;
    /** The chosen items. */
    Vector chosen = new Vector();
    /** -1 or 1 while the box moves the selection by key, else 0. */
    int scrollDirection;

    ComboListModel(ListModel source, boolean editable)
    {
        // A null source is replaced by a new ItemList, so the delegating methods never call on
        // null.
        this.source = (source != null ? source : new ItemList());
        this.editable = editable;
    }

    public Object getItem(int index)
    {
        return source.getItem(index);
    }

    public int getSize()
    {
        return source.getSize();
    }

    public int getSelectedIndex()
    {
        return source.getSelectedIndex();
    }

    /**
     * Choosing a group label directly toggles the current item instead of selecting the label.
     */
    public void setSelectedIndex(int index)
    {
        // While the selection moves by key, labels are selected like any other item, so scrolling
        // can pass over them.
        if (getItem(index) instanceof String && scrollDirection == 0)
        {
            // Toggles the item that stays selected, not the label.
            toggleChosen(getItem(getSelectedIndex()));
            return;
        }
        source.setSelectedIndex(index);
    }

    public void appendItem(Object item)
    {
        source.appendItem(item);
    }

    public void removeItem(int index)
    {
        source.removeItem(index);
    }

    /**
     * Adds the item to the chosen items, or removes it when already chosen; only when editable.
     */
    void toggleChosen(Object item)
    {
        // A box that is not editable never records choices, and null is never chosen.
        if (!editable || item == null)
        {
            return;
        }
        // Vector.contains compares with equals, so equal items count as one choice.
        if (chosen.contains(item))
        {
            chosen.removeElement(item);
        }
        else
        {
            chosen.addElement(item);
        }
    }

    /**
     * Checks the chosen set whether or not the model is editable.
     */
    boolean isChosen(Object item)
    {
        return chosen.contains(item);
    }

    public void addModelListener(DataChangeListener listener)
    {
        source.addModelListener(listener);
    }

    public void removeModelListener(DataChangeListener listener)
    {
        source.removeModelListener(listener);
    }

    public void addSelectionListener(SelectionListener listener)
    {
        source.addSelectionListener(listener);
    }

    public void removeSelectionListener(SelectionListener listener)
    {
        source.removeSelectionListener(listener);
    }
}
