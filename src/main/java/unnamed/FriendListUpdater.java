package unnamed;

final class FriendListUpdater 
    implements Runnable {

    private final FacebookFriend[] items;
    private final TwitterPage owner;

    FriendListUpdater(TwitterPage owner, FacebookFriend[] items) {
        this.owner = owner;
        this.items = items;
    }

    /**
     * Items are appended only when the friend list has a model, but the listener is told in any
     * case, even with a null array.
     */
    public final void run() {
        int len = (items != null) ? items.length : 0;
        ListModel model = null;
        if (owner.friendList != null) {
            model = owner.friendList.getClient();
        }
        if((model) != null) {
            for (int i = 0; i < len; i++) {
                model.appendItem(items[i]);
            }
        }
        if (owner.listener != null) {
            owner.listener.onTweetsLoaded(items);
        }
        if (owner.getToolbar() != null) {
            owner.getToolbar().setButtons(owner.friendList.getButtons());
        }
    }
}
