package unnamed;

/**
 * The theme browser's More button: opens theme browsing.
 */
final class ThemeInitListener implements ScreenListener {
    private final ModelBrowser browser;

    ThemeInitListener(ModelBrowser browser) {
        this.browser = browser;
    }

    public final void onCommand(CommandEvent event) {
        // The event is not inspected; any command browses themes.
        ModelBrowser.browseThemes(browser);
    }
}
