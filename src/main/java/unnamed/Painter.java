package unnamed;

/**
 * Paints the background of an area.
 */
public interface Painter
{
    void paintBackground(TranslatedGraphics g, Rectangle area);
}
