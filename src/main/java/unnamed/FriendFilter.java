package unnamed;

final class FriendFilter implements Filter {

    private final String searchText;

    FriendFilter(TwitterPage page, String searchText) {
        this.searchText = searchText;
    }

    public final boolean accept(Object item) {
        if (item != null) {
            final TwitterFriend user = (TwitterFriend) item;
            // The name and the description are lower-cased before the match, as the page passes
            // lower-cased search text. Null objects are rejected.
            if (((user.getName()) != null &&
                  (user.getName().toLowerCase()).indexOf(searchText) >= 0) ||
                 ((user.getDescription()) != null &&
                  (user.getDescription().toLowerCase()).indexOf(searchText) >= 0)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
