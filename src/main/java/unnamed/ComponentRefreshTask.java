/*
 * Rebuilds a paged panel's visible page. run empties the page container and refills it from the
 * panel's item list. It then links the edge components' focus to the page selector, focuses the
 * first component and repaints.
 */
package unnamed;

final class ComponentRefreshTask implements Runnable {

	private final PagedPanel owner;
	private int first, count;
	
	ComponentRefreshTask ( PagedPanel o, int _first, int _count ) {
		owner = o; first = _first; count = _count;
	}
	
	public final void run () {
		try {
			owner.pageContainer.removeAll();

			// first is a page number, so the start index is first times the page size; page 2 with
			// size 5 starts at item 10. Entries that are not Items are skipped.
			int l = first * PagedPanel.accessPageSize ( owner );
			for ( int i=0; i < count; i++, l++ ) {
				Object o = owner.items.getItem ( l );
				if ( o != null && o instanceof Item ) {
					owner.pageContainer.add ( (Item)o );
				}
			}
			if ( owner.backItem != null ) {
				owner.pageContainer.add ( owner.backItem );
			}

			// link the first and the last three components to the page selector
			if ( PagedPanel.accessPageSelector ( owner ) != null ) {
				int sz = owner.pageContainer.getComponentCount();
				for ( int i=0; i < sz && i < 3; i++ ) {
					owner.pageContainer.getComponentAt ( i ).setPreviousFocus (
									PagedPanel.accessPageSelector ( owner ) );
				}
				for ( int i=sz -1, j=3; i >= 0 && j > 0; i--, j-- ) {
					owner.pageContainer.getComponentAt ( i ).setNextFocus (
									PagedPanel.accessPageSelector ( owner ) );
				}
			}

		} catch ( Throwable t ) {

			// Failures are logged, and the focus and repaint below still run on whatever was
			// added.
			ErrorLog.record ( t );
		}

		Display display = owner.getDisplay();
		if ( display != null ) {
			if ( owner.pageContainer.getComponentCount() > 0 ) {
				display.setFocused ( owner.pageContainer.getComponentAt(0) );
			}
			display.repaint();
		}
	}

}
