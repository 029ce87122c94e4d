package unnamed;

/**
 * Puts a menu's paged panel in the middle of its screen, on the UI thread.
 */
final class ShowPanelTask implements Runnable {
    private final MenuScreen screen;
    private final PagedPanel panel;

    ShowPanelTask(MenuScreen screen, PagedPanel panel) {
        this.screen = screen;
        this.panel = panel;
    }

    public final void run() {
        screen.add("Center", panel);
        screen.setFocused(panel);
        // Lays out again so the added panel is sized before it is painted.
        screen.revalidate();
    }
}
