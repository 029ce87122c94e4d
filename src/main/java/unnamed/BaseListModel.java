package unnamed;

/**
 * A list model over fixed content: items cannot be appended or removed, only selected.
 * Subclasses give the items and fire selection changes through dispatcher.
 */
public abstract class BaseListModel implements ListModel
{
    protected EventDispatcher dispatcher = new EventDispatcher();

    public abstract int getSize();

    public abstract Object getItem(int index);

    public abstract void setSelectedIndex(int index);

    /**
     * The base always reports index 0 as selected.
     */
    public int getSelectedIndex()
    {
        return 0;
    }

    /**
     * Appending and removing do nothing, since the content is fixed; model listeners are dropped
     * because no data change is fired here.
     */
    public void appendItem(Object item)
    {
    }

    public void removeItem(int index)
    {
    }

    public void addModelListener(DataChangeListener listener)
    {
    }

    public void removeModelListener(DataChangeListener listener)
    {
    }

    public void addSelectionListener(SelectionListener listener)
    {
        dispatcher.addListener(listener);
    }

    public void removeSelectionListener(SelectionListener listener)
    {
        dispatcher.removeListener(listener);
    }

    /**
     * This adds the listener rather than replacing one; it is the same as addSelectionListener.
     */
    public void setItemListener(SelectionListener listener)
    {
        addSelectionListener(listener);
    }
}
