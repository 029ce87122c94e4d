package unnamed;

/**
 * An action offered on a soft key or in a menu: a label, an optional icon and a priority the
 * screens dispatch on. Equal label, priority and icon make equal commands.
 */
public class Command
{
    private String label;
    private ImageAsset icon;
    /**
     * The priority is fixed at construction, but the label can change, and that changes equals and
     * hashCode.
     */
    private final int priority;

    public Command(String label)
    {
        this(label, 0);
    }

    public Command(String label, int priority)
    {
        this.label = label;
        this.priority = priority;
    }

    public Command(String label, ImageAsset icon)
    {
        this(label, 0);
        this.icon = icon;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public ImageAsset getIcon()
    {
        return icon;
    }

    public int getPriority()
    {
        return priority;
    }

    /**
     * Runs before the screen is told; consuming the event keeps the screen from being told.
     */
    public void perform(CommandEvent event)
    {
    }

    public boolean equals(Object o)
    {
        if (o == this)
            return true;
        // The classes must match exactly, so a subclass instance never equals a plain Command.
        if (o == null || o.getClass() != getClass())
            return false;
        Command c = (Command) o;
        String l = getLabel();
        String ol = c.getLabel();
        // Icons compare by identity, not by content.
        return c.priority == priority && c.icon == icon && (l == null ? ol == null : l.equals(ol));
    }

    public int hashCode()
    {
        String l = getLabel();
        // The icon is left out of the hash; equal commands still hash equal.
        return (l == null ? 0 : l.hashCode()) * 31 + priority;
    }

    public String toString()
    {
        return getLabel();
    }
}
