package unnamed;

/**
 * Builds the theme browser's content off the UI thread, then hides the busy indicator on the UI
 * thread, which shows it: the hide cannot overtake the first show, which builds the popup.
 */
final class ModelBrowserLoader extends Thread {
    private final ModelBrowser browser;

    ModelBrowserLoader(ModelBrowser browser) {
        this.browser = browser;
    }

    public final void run() {
        // Yielding gives the UI thread a chance to show the busy indicator before the content is
        // built.
        yield();
        browser.initialize();
        UiThread.getInstance().callSerially(new Runnable() {
            public void run() {
                BusyScreen.hideBusy();
            }
        });
    }
}
