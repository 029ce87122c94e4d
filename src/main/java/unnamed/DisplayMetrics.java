package unnamed;

/**
 * Default sizes for layout cells; -1 leaves the size to the component's preferred size.
 */
public final class DisplayMetrics
{
    /**
     * Returns -1, so a cell with no width set takes its preferred width.
     */
    public static int getDefaultWidth()
    {
        return -1;
    }

    public static int getDefaultHeight()
    {
        return -1;
    }
}
