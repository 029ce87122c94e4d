package unnamed;

/**
 * An action: its source (a command, a button, a list, or a Throwable from the display thread)
 * and whether a listener consumed it.
 */
public class CommandEvent
{
    private final Object source;
    private boolean consumed;

    public CommandEvent(Object source)
    {
        this(source, 0);
    }

    /**
     * The key code is not stored.
     */
    public CommandEvent(Object source, int keyCode)
    {
        this.source = source;
    }

    public Object getSource()
    {
        return source;
    }

    /**
     * The source when it is a command, else null.
     */
    public Command getCommand()
    {
        // A button or list source gives null here; use getSource for those.
        return source instanceof Command ? (Command) source : null;
    }

    public void consume()
    {
        consumed = true;
    }

    public boolean isConsumed()
    {
        return consumed;
    }
}
