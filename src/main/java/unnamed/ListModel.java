package unnamed;

/**
 * Items of a list with a selected index; data listeners get dataChanged(type, index) and
 * selection listeners selectionChanged(old, new).
 */
public interface ListModel
{
    /**
     * Indices are zero-based; ListRenderer shows index 0 as "1. ".
     */
    Object getItem(int index);

    int getSize();

    int getSelectedIndex();

    void setSelectedIndex(int index);

    void appendItem(Object item);

    void removeItem(int index);

    void addModelListener(DataChangeListener listener);

    void removeModelListener(DataChangeListener listener);

    void addSelectionListener(SelectionListener listener);

    void removeSelectionListener(SelectionListener listener);
}
