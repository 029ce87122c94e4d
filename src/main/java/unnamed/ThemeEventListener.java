package unnamed;

/**
 * Callbacks from HtmlView about page state and links.
 */
public interface ThemeEventListener
{

    public abstract void onTitleChanged(String title);

    public abstract void onStatusChanged(int status, String url);

    public abstract String prepareUrl(String url);

    public abstract boolean handleLink(String url);
}
