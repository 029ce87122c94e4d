package unnamed;

/**
 * Cancels the theme browser's page load on the UI thread; the page then reports -1, which closes
 * the browser.
 */
final class CancelLoadTask implements Runnable
{
    private final ThemeBrowser browser;

    CancelLoadTask(ThemeBrowser browser)
    {
        this.browser = browser;
    }

    public void run()
    {
        // Nothing happens when no theme list has been loaded.
        if (browser.themeList != null)
            browser.themeList.cancel();
    }
}
