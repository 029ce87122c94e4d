package unnamed;

/**
 * An empty, unfocusable gap of a few pixels between items.
 */
class Spacer extends Item
{
    Spacer()
    {
        setFocusable(false);
    }

    protected Dimension calcPreferredSize()
    {
        // Four pixels high, with no width of its own.
        return new Dimension(0, 4);
    }
}
