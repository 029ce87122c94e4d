package unnamed;

/**
 * The app's base screen: the first-commit class cx under the name its callers use.
 */
public abstract class BusyScreen extends cx
{
    protected BusyScreen(String title, String arg1, String arg2)
    {
        super(title, arg1, arg2);
    }
}
