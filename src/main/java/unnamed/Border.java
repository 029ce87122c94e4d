package unnamed;

/**
 * Border of an item; the base draws nothing.
 */
public class Border
{
    /**
     * The base border can be used as it is and paints nothing.
     */
    public Border()
    {
    }

    /**
     * Draws the border within the bounds of the item.
     */
    public void paint(TranslatedGraphics g, Item c)
    {
    }
}
