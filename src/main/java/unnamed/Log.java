package unnamed;

/**
 * Static message log. Levels: 1 debug, 2 info, 3 warning, 4 error; a message is written when its
 * level is at least the set level (so 5 silences all), to the output Debugger.register installed.
 */
public final class Log
{
    /**
     * The default of 1 writes every level.
     */
    private static int level = 1;

    public static void setLevel(int newLevel)
    {
        level = newLevel;
    }

    public static void log(String text, int messageLevel)
    {
        // The output is read once into a local, so the null check and the print use the same
        // object. Nothing is written until an output has been registered.
        ConsoleLog output = Debugger.output;
        if (output != null && messageLevel >= level)
            output.print(text, messageLevel);
    }

    public static void write(String text)
    {
        log(text, 2);
    }

    public static void debug(String text)
    {
        log(text, 1);
    }

    public static void w(String text)
    {
        log(text, 3);
    }
}
