package unnamed;

/**
 * Chooses the platform implementation before UiThread is initialised: the SVG-capable one.
 */
public final class Bootstrap
{
    /**
     * Each call installs a new AlternateUiFactory instance.
     */
    public static void init()
    {
        UiFactory.setInstance(new AlternateUiFactory());
    }
}
