package unnamed;

/**
 * Base of a controller attached to a screen; the screen it was attached to is kept for it.
 */
public abstract class Controller
{
    private Display screen;

    public void onAttached(Object target)
    {
        // A target that is not a Display leaves the kept screen as it was.
        if (target instanceof Display)
        {
            screen = (Display) target;
        }
    }

    protected Display getScreen()
    {
        return screen;
    }
}
