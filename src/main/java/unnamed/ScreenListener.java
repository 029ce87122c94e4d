package unnamed;

/**
 * Told of a chosen command or an action of a button, list or other source.
 */
public interface ScreenListener
{
    void onCommand(CommandEvent event);
}
