package unnamed;

/**
 * Tells a menu screen which tile was chosen; the value is the tile's asset id.
 */
final class MenuItemListener implements SelectionListener {
    private final MenuScreen screen;

    MenuItemListener(MenuScreen screen) {
        this.screen = screen;
    }

    public final void selectionChanged(int oldIndex, int newIndex) {
        // The old index is ignored; the new index is passed on as the tile's asset id.
        screen.itemChosen(newIndex);
    }
}
