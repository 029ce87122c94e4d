package unnamed;

/**
 * Shows the page selected in a PagedPanel's page selector when the selector is activated.
 */
final class PageActionHandler implements ScreenListener
{
    private final PagedPanel panel;

    PageActionHandler(PagedPanel panel)
    {
        this.panel = panel;
    }

    public final void onCommand(CommandEvent event)
    {
        // The event is ignored; the selector's current index decides which page is shown.
        PagedPanel.accessShowPage(panel, PagedPanel.accessPageSelector(panel).getSelectedIndex());
    }
}
