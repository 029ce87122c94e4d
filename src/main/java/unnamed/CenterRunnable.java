package unnamed;

/**
 * Puts the theme browser's paged panel in the middle of its screen, on the UI thread.
 */
final class CenterRunnable implements Runnable {
    private final ModelBrowser screen;

    CenterRunnable(ModelBrowser screen) {
        this.screen = screen;
    }

    /**
     * Adds, focuses and revalidates in that order, so focus lands on the panel just added.
     */
    public final void run() {
        screen.add("Center", screen.browser);
        screen.setFocused(screen.browser);
        screen.revalidate();
    }
}
