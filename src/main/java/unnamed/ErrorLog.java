package unnamed;

/**
 * Static error log: writes a Throwable to Log at error level.
 */
public final class ErrorLog
{
    public static void record(Throwable t)
    {
        // A null Throwable is logged as the text null.
        Log.log(String.valueOf(t), 4);
    }

    /** The same as record. */
    public static void report(Throwable t)
    {
        record(t);
    }
}
