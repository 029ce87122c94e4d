package unnamed;

/**
 * Opens the greeting card for the theme chosen in the theme browser.
 */
final class ThemeSelectListener implements SelectionListener {

    /**
     * The browser is not kept; selectTheme is static.
     */
    ThemeSelectListener(ModelBrowser browser) {
    }

    /** The selected value is the theme id. */
    public final void selectionChanged(int oldIndex, int newIndex) {
        ModelBrowser.selectTheme(newIndex);
    }
}
