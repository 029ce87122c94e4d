package unnamed;

/**
 * Told by a PagedPanel which page it shows, each time a page with items is shown.
 */
public interface PageListener
{
    /**
     * Pages without items are shown without this call.
     */
    void onPageChanged(int page);
}
