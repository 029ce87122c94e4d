package unnamed;

import java.util.Vector;

/**
 * The animations a screen keeps running; the display thread asks each to advance.
 */
public final class PaintableList
{
    private final Vector items = new Vector();

    public synchronized void add(Paintable p)
    {
        // Null and duplicate entries are ignored, so each animation advances once per call to
        // advance.
        if (p != null && !items.contains(p))
            items.addElement(p);
    }

    public synchronized void remove(Paintable p)
    {
        items.removeElement(p);
    }

    /**
     * Advances every animation and reports whether any of them needs a repaint.
     */
    synchronized boolean advance()
    {
        boolean changed = false;
        // Every animation is advanced, even after one has already asked for a repaint.
        for (int i = 0; i < items.size(); i++)
            if (((Paintable) items.elementAt(i)).animate())
                changed = true;
        return changed;
    }
}
