package unnamed;

/**
 * Log output to the console (System.out), installed with Debugger.register.
 */
public class ConsoleLog
{
    public void print(String text, int level)
    {
        // Example: level 2 and text "ready" print "[2] ready".
        System.out.println("[" + level + "] " + text);
    }
}
