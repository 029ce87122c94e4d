/*
 * Runnable that refreshes the owner's main view and then each of its extra views, all with the
 * owner's context.
 */
package unnamed;

import java.util.Enumeration;

final class ItemRefreshTask implements Runnable {
	private final ItemRefresher owner;
	
	ItemRefreshTask(ItemRefresher owner) {
		this.owner = owner;
	}

	public final void run() {
		ItemRefresher.refreshView(owner, owner.context, owner.mainView);
		// A null list means only the main view is refreshed.
		if (owner.extraViews != null) {
			for (final Enumeration e = owner.extraViews.elements(); e.hasMoreElements();) {
				Item view = (Item)e.nextElement();
				ItemRefresher.refreshView(owner, owner.context, view);
			}
		}
	}
}
