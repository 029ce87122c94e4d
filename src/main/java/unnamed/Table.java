package unnamed;

/**
 * A table of cells addressed by row and column, with listeners told of cell changes.
 */
interface Table
{
    int getRowCount();

    int getCount();

    String getTitle();

    Object getElement(int row, int column);

    void setElement(int row, int column, Object value);

    void addListener(PairListener listener);

    void removeListener(PairListener listener);
}
