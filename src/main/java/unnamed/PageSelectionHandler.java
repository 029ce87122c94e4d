package unnamed;

/**
 * Shows the page chosen in a PagedPanel's page selector as soon as the selection moves.
 */
final class PageSelectionHandler implements SelectionListener
{
    private final PagedPanel panel;

    PageSelectionHandler(PagedPanel panel)
    {
        this.panel = panel;
    }

    public final void selectionChanged(int oldIndex, int newIndex)
    {
        // The old index is ignored. Every move shows a page at once, without waiting for
        // activation.
        PagedPanel.accessShowPage(panel, newIndex);
    }
}
