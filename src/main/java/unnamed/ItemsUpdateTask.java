/*
 * Runnable that appends loaded friends to the contact list's model, hands the same array to the
 * panel's callback, and then focuses the list component.
 */
package unnamed;

final class ItemsUpdateTask implements Runnable {
	private final FacebookFriend[] items;
	private final FacebookPanel owner;

	ItemsUpdateTask(FacebookPanel owner, FacebookFriend[] items) {
		this.owner = owner;
		this.items = items;
	}
	
	public final void run() {
		// A null array is treated as empty for the model, but the callback still receives null.
		final int size = (items != null ? items.length : 0);
		ListModel model = null;
		if (owner.contactListView != null) {
			model = owner.contactListView.getItemList();
		}
		if (model != null) {
			for (int index = 0; index < size; index++) {
				model.appendItem(items[index]);
			}
		}
		if (owner.callback != null) {
			owner.callback.onFriendsLoaded(items);
		}
		if (owner.getDisplay() != null) {
			// This reads owner.contactListView without a null check, even though contactListView is
			// checked above.
			owner.getDisplay().setFocused(owner.contactListView.getListComponent());
		}
	}
	
}
