package unnamed;

/**
 * Told when the selected index of a list model moves.
 */
public interface SelectionListener
{
    void selectionChanged(int oldIndex, int newIndex);
}
