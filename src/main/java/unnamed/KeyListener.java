package unnamed;

/**
 * Told when the selected index of a list model moves.
 */
public interface KeyListener
{
    void selectionChanged(int oldIndex, int newIndex);
}
