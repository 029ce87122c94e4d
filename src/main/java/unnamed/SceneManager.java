package unnamed;

import java.util.Stack;

/**
 * History of app screens: going forward remembers the screen left, going back shows it again.
 */
public final class SceneManager
{
    private static SceneManager instance;
    private final Stack history = new Stack();

    private SceneManager()
    {
    }

    public static synchronized SceneManager getInstance()
    {
        if (instance == null)
        {
            instance = new SceneManager();
        }
        return instance;
    }

    /**
     * Remembers from, when given, and shows to.
     */
    public void goForward(BusyScreen from, BusyScreen to)
    {
        // With a null from, the target is shown without recording history, so going back will not
        // return to from.
        if (from != null)
        {
            history.push(from);
        }
        to.show();
    }

    public void goForwardByName(BusyScreen from, String name, String arg)
    {
        goForward(from, findScene(name, arg, null));
    }

    public BusyScreen findScene(String name, String arg1, String arg2)
    {
        return BaseApp.getInstance().createScreen(name);
    }

    /**
     * Shows the screen last left; with no history nothing happens.
     */
    public void goBack()
    {
        BusyScreen previous;
        // The check and the pop run under one lock, so concurrent calls cannot both pop the last
        // screen; show runs outside the lock.
        synchronized (history)
        {
            if (history.empty())
            {
                return;
            }
            previous = (BusyScreen) history.pop();
        }
        previous.show();
    }

    public void clear()
    {
        // Afterwards goBack does nothing until another screen is remembered.
        history.removeAllElements();
    }
}
