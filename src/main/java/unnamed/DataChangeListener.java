package unnamed;

/**
 * Told when list data changes: type 0 removed, 1 added, 2 changed, at the given index.
 */
public interface DataChangeListener
{
    /**
     * Type is one of the three codes above; index is the affected position.
     */
    void dataChanged(int type, int index);
}
