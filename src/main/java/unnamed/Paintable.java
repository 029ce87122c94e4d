package unnamed;

/**
 * Something that changes over time: animate advances it and says whether it must be repainted.
 */
public interface Paintable
{
    /**
     * Return false when nothing changed, so no repaint is needed.
     */
    boolean animate();

    void paint(TranslatedGraphics g);
}
