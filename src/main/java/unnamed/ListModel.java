package unnamed;

/**
 * Items of a list with a selected index; data listeners get pairChanged(type, index) and
 * selection listeners selectionChanged(old, new).
 */
public interface ListModel
{
    Object getItem(int index);

    int getSize();

    int getSelectedIndex();

    void setSelectedIndex(int index);

    void appendItem(Object item);

    void removeItem(int index);

    void addModelListener(PairListener listener);

    void removeModelListener(PairListener listener);

    void addSelectionListener(KeyListener listener);

    void removeSelectionListener(KeyListener listener);
}
