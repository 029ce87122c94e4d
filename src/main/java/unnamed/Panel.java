package unnamed;

/**
 * A screen's panel that a controller binds to; locked while a controller applies to it.
 */
public class Panel
{
    /**
     * True while a controller applies to this panel; nothing here sets or checks it.
     */
    private boolean locked;

    public boolean isLocked()
    {
        return locked;
    }

    public void setLocked(boolean locked)
    {
        this.locked = locked;
    }
}
