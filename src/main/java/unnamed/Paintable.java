package unnamed;

/**
 * Something that changes over time: isVisible advances it and says whether it must be repainted.
 */
public interface Paintable
{
    boolean isVisible();

    void paint(TranslatedGraphics g);
}
