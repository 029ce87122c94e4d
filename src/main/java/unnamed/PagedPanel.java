package unnamed;

import java.util.Vector;

/**
 * A Panel that shows a list and pages it automatically, if
 * the data set is too large.
 */

public final class PagedPanel extends LayoutContainer
{
	/**
	 * Initialize a PagedPanel for a list, starting on the first page.
	 *
	 * @param items the list of items that should be shown on this page
	 */
	public PagedPanel(ListModel items)
    {
    	super(new BorderLayoutManager());

    	this.pageContainer = new LayoutContainer();
    	super.add("Center", pageContainer);

    	this.items = items;
    }

    /**
     * Initialize a PagedPanel for a list, starting on the given page.
     *
     * @param items the list of items that should be shown on this page
     * @param backItem when set, each page holds one item less
     * @param startPage the page shown first; if -1, this displays the last page instead of the first.
     */
    public PagedPanel(ListModel items, Item backItem, int startPage)
    {
    	super(new BorderLayoutManager());

    	this.pageContainer = new LayoutContainer();
    	super.add("Center", pageContainer);

        this.items = items;
        if(backItem != null)
            this.backItem = backItem;
        this.startPage = startPage;
    }

    /**
     * Set a PageListener to keep track when the page changes.
     *
     * @param listener the PageListener that keeps track of this object.
     */
    public final void setPageListener(PageListener listener)
    {
    	pageListener = listener;
    }

    /**
     * Load the data in the page.
     */
    public final void buildOnce()
    {
        super.buildOnce();
        // The guard keeps the grid, selector and first page from being built twice.
        if(!built)
        {
            built = true;
            /* Lay out the items of a page in a 3x3 grid */
            pageContainer.setLayout(new GridLayoutManager(3, 3));
            int count = this.pageCount();
            // The page selector is added only when there is more than one page; its entries are
            // labeled from 1.
            if(count > 1)
            {
	            Vector vector = new Vector();
	            for(int x = 0; x < count; x++)
	            	vector.addElement(Integer.toString(x + 1));
                pageSelector = new Container(new ItemList(vector));
	            pageSelector.setPrototypeValue("XXX");
	            pageSelector.setSelectionListener(new PageSelectionHandler(this));
	            pageSelector.setOrientation(1);
	            pageSelector.setFocusable(false);
	            pageSelector.setPopupEnabled(true);
	            pageSelector.addCommandListener(new PageActionHandler(this));
	            super.add("South", pageSelector);
            }
            // A start page of -1 means the last page; with no items this becomes -1 and showPage
            // shows nothing.
            if (startPage == -1)
            	startPage = this.pageCount()-1;
            showPage(startPage);
        }
    }

    /**
     * Rounds up: 19 items at 9 per page give 2 full pages plus one partial, 3 in all.
     */
    private int pageCount()
    {
    	return (items.getSize() / pageSize()) + (items.getSize() % pageSize() > 0 ? 1 : 0);
    }

    /**
     * One grid slot is kept for the back item when it is set, so pages hold 8 instead of 9.
     */
    private int pageSize()
    {
    	return (backItem == null ? 9 : 8);
    }

    /**
     * Enable or disable the page selector.
     *
     * @param enabled the value that the selector will get
     */
    public final void setPagerEnabled(boolean enabled)
    {
		if (pageSelector != null)
			pageSelector.setPagerEnabled(enabled);
        super.setPagerEnabled(enabled);
    }

    /**
     * Show or hide the page selector.
     *
     * @param enabled the value that the selector will get
     */
    public final void setPagerVisible(boolean enabled)
    {

    	if (pageSelector != null)
    	{
    		pageSelector.setPagerVisible(enabled);
    	}
    }

    /**
     * Check whether the page selector is busy or not.
     *
     * @return true if the page selector is busy, false otherwise
     */
    public final boolean isPagerBusy()
    {
        if(pageSelector != null)
            return pageSelector.isPagerBusy();
        else
            return super.isPagerBusy();
    }

    /**
     * Reset the page selector.
     */
    public final void resetPager()
    {
        if(pageSelector != null)
            pageSelector.resetPager();
    }

    /**
     * Return the layoutsize of this panel.
     */
    protected final Dimension calcPreferredSize()
    {
        return super.calcPreferredSize();
    }

    /**
     * Return a string representation of the object that this list represents.
     */
    public final String toString()
    {
        return getClass().getName();
    }

    /**
     * Paint this panel.
     *
     * @param g the graphics context on which the panel should be painted
     */
    public final void paint(TranslatedGraphics g)
    {
        super.paint(g);
    }

    /**
     * Fills the page and notifies the listener only when the page has items. For example, 19 items
     * at 9 per page on page 2 leaves 1 item. Returns that count, which is zero or less past the
     * end.
     */
    private int showPage(int page)
    {
		int total = items.getSize();
		int maxPageItems = (page < 0 ? 0 : total - (page * pageSize()));
		int numItems = (maxPageItems > pageSize() ? pageSize() : maxPageItems);

        if(numItems > 0)
        {
            (new ComponentRefreshTask(this, page, numItems)).run();

        	if (this.pageListener != null)
        		this.pageListener.onPageChanged(page);
        }

        return numItems;
    }

    static int accessShowPage(PagedPanel panel, int page)
    {
        return panel.showPage(page);
    }

    static int accessPageSize(PagedPanel panel)
    {
        return panel.pageSize();
    }

    static Container accessPageSelector(PagedPanel panel)
    {
        return panel.pageSelector;
    }

    int startPage;

    private Container pageSelector;

    LayoutContainer pageContainer;

    ListModel items;
    Item backItem;
    private boolean built = false;
	private PageListener pageListener;
}
