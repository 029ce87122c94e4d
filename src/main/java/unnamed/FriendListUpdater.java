/*
 * Runnable that appends a batch of friends to the page's friend list model, passes the same array
 * to the page's listener, and then moves focus to the list component.
 */
package unnamed;

final class FriendListUpdater 
    implements Runnable {

    private final TwitterFriend[] items;
    private final TwitterPage owner;

    FriendListUpdater(TwitterPage owner, TwitterFriend[] items) {
        this.owner = owner;
        this.items = items;
    }

    public final void run() {
        // A null array counts as zero items, so nothing is appended, but the listener still
        // receives null.
        int len = (items != null) ? items.length : 0;
        ListModel model = null;
        if (owner.friendListView != null) {
            model = owner.friendListView.getItemList();
        }
        if((model) != null) {
            for (int i = 0; i < len; i++) {
                model.appendItem(items[i]);
            }
        }
        if (owner.listener != null) {
            owner.listener.onFriendsLoaded(items);
        }
        if (owner.getDisplay() != null) {
            owner.getDisplay().setFocused(owner.friendListView.getListComponent());
        }
    }
}
