package unnamed;

/**
 * Callbacks from Navigator about page state and links.
 */
public interface ThemeEventListener
{

    public abstract void onTitleChanged(String s);

    public abstract void onStatusChanged(int i, String s);

    public abstract String prepareUrl(String s);

    public abstract boolean handleLink(String s);
}
