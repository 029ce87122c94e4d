package unnamed;

/**
 * Builds the theme browser's content off the UI thread, then hides the busy indicator.
 */
final class ModelBrowserLoader extends Thread {
    private final ModelBrowser browser;

    ModelBrowserLoader(ModelBrowser browser) {
        this.browser = browser;
    }

    public final void run() {
        yield();
        browser.initialize();
        BusyScreen.hideBusy();
    }
}
