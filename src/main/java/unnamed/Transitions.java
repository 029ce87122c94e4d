package unnamed;

/**
 * Makes the transitions shown when a screen or dialog comes and goes: an empty one, and slides.
 */
public final class Transitions
{
    private Transitions()
    {
    }

    /** A transition that ends at once and draws nothing. */
    public static Transition create()
    {
        // A type of -1 makes animate return false and paint draw nothing.
        return new Slide(-1, false, 0);
    }

    /** A slide; type 1 slides vertically, 0 horizontally; forward slides from the bottom (right). */
    public static Transition create(int type, boolean forward, int durationMs)
    {
        return new Slide(type, forward, durationMs);
    }

    /** The same slide; drawDialogMenu is not used. */
    public static Transition create(int type, boolean forward, int durationMs, boolean drawDialogMenu)
    {
        return new Slide(type, forward, durationMs);
    }

    /** The new screen slides in over the old one, which stays still. */
    private static final class Slide extends Transition
    {
        private final int type;
        private final boolean forward;
        private final int duration;
        private long start;
        private int position;

        Slide(int type, boolean forward, int duration)
        {
            this.type = type;
            this.forward = forward;
            this.duration = duration;
        }

        /** Moves on with the clock; false once the slide has ended. */
        public boolean animate()
        {
            // A negative type, a zero duration or a missing second item ends the slide at once.
            // The duration check also keeps the division below from dividing by zero.
            if (type < 0 || duration <= 0 || getSecond() == null)
            {
                return false;
            }
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed >= duration)
            {
                return false;
            }
            // Thousandths of the slide done, 0 to 999 because elapsed is below duration: 100 ms of
            // 400 gives 250.
            position = (int) (elapsed * 1000 / duration);
            return true;
        }

        public void paint(TranslatedGraphics g)
        {
            Item first = getFirst();
            Item second = getSecond();
            if (type < 0 || second == null)
            {
                return;
            }
            int span = type == 1 ? second.getHeight() : second.getWidth();
            // The second item starts a full span away and closes in: span 320 at position 250
            // gives 240. A backward slide negates it.
            int offset = (span * (1000 - position) / 1000) * (forward ? 1 : -1);
            int dx = type == 1 ? 0 : offset;
            int dy = type == 1 ? offset : 0;
            if (first != null)
            {
                first.paintComponent(g);
            }
            // Translating back afterwards leaves g as it was for whatever paints next.
            g.translate(dx, dy);
            second.paintComponent(g);
            g.translate(-dx, -dy);
        }
    }
}
