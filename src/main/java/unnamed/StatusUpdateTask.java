package unnamed;

/**
 * Puts a status text in the theme browser's wait dialog, on the UI thread. The label exists only
 * once the dialog was built.
 */
final class StatusUpdateTask implements Runnable
{
    private final ThemeBrowser browser;

    private final String text;

    StatusUpdateTask(ThemeBrowser browser, String text)
    {
        this.browser = browser;
        this.text = text;
    }

    public void run()
    {
        // Null until the wait dialog is built; a text that arrives earlier is dropped.
        if (browser.loadingLabel != null)
            browser.loadingLabel.setText(text);
    }
}
