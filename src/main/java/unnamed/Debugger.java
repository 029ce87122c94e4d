package unnamed;

/**
 * Holds the log output; until one is registered, Log writes nothing.
 */
public final class Debugger
{
    static ConsoleLog output;

    public static void register(ConsoleLog log)
    {
        // Replaces any output registered before; the last call wins.
        output = log;
    }
}
