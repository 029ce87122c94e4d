package unnamed;

/**
 * Start-up work done while the splash screen shows: the data folder is set up.
 */
public final class AppInit
{
    public static void init()
    {
        // Throwable is caught so a failing setup never stops start-up; it is only recorded.
        try
        {
            if (!Environment.isInitialized())
                Environment.initialize();
        }
        catch (Throwable t)
        {
            ErrorLog.record(t);
        }
    }
}
