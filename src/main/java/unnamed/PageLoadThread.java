package unnamed;

/**
 * Builds the theme browser's content and starts loading the theme store page, while the screen
 * shows its wait dialog.
 */
final class PageLoadThread extends Thread
{
    private final ThemeBrowser browser;

    PageLoadThread(ThemeBrowser browser)
    {
        this.browser = browser;
    }

    public void run()
    {
        // The content is built before the store page load starts. Neither step hides the wait
        // dialog here.
        ThemeBrowser.setUpContent(browser);
        browser.themeList.setUrl(Config.assetsBrowserUrl());
    }
}
