package unnamed;

/**
 * Rebuilds the shown page. It clears the container, adds up to count items starting at page first,
 * then appends the navigation host.
 */
final class ComponentRefreshTask implements Runnable {

	private final PagedPanel owner;
	private int first, count;
	
	ComponentRefreshTask ( PagedPanel o, int _first, int _count ) {
		owner = o; first = _first; count = _count;
	}
	
	public final void run () {
		try {
			owner.pageContainer.removeAll();

			// Index of the page's first item, e.g. page 2 with page size 5 starts at 10.
			int l = first * PagedPanel.pageSizeOf ( owner );
			for ( int i=0; i < count; i++, l++ ) {
				Object o = owner.items.get ( l );
				// Null and non-PageItem entries are skipped, so a page can hold fewer than count
				// items.
				if ( o != null && o instanceof PageItem ) {
					owner.pageContainer.add ( (PageItem)o );
				}
			}
			if ( owner.navigationHost != null ) {
				owner.pageContainer.add ( owner.navigationHost );
			}

			// link the first and the last three components to the page selector
			if ( PagedPanel.getPageSelector ( owner ) != null ) {
				// With fewer than six components, some get both the first and the last selector.
				int sz = owner.pageContainer.getComponentCount();
				for ( int i=0; i < sz && i < 3; i++ ) {
					owner.pageContainer.getComponent ( i ).setFirstSelector (
									PagedPanel.getPageSelector ( owner ) );
				}
				for ( int i=sz -1, j=3; i >= 0 && j > 0; i--, j-- ) {
					owner.pageContainer.getComponent ( i ).setLastSelector (
									PagedPanel.getPageSelector ( owner ) );
				}
			}

		} catch ( Throwable t ) {

			ErrorLog.log ( t );
		}

		// Runs even after a failure, so focus goes to whatever was added.
		Display display = owner.getDisplay();
		if ( display != null ) {
			if ( owner.pageContainer.getComponentCount() > 0 ) {
				display.setCurrentComponent ( owner.pageContainer.getComponent(0) );
			}
			display.repaint();
		}
	}

}
