package unnamed;

final class FriendFilter implements Filter {

    private final String searchText;

    FriendFilter(TwitterPage page, String searchText) {
        this.searchText = searchText;
    }

    public final boolean accept(Object obj) {
        if (obj != null) {
            final TwitterFriend user = (TwitterFriend) obj;
            // Only the name is lower-cased before the match, so search text with capitals never
            // matches a name; the description is compared as it is. Null objects are rejected.
            if (((user.getName()) != null &&
                  (user.getName().toLowerCase()).indexOf(searchText) >= 0) ||
                 ((user.getDescription()) != null &&
                  (user.getDescription()).indexOf(searchText) >= 0)) {
                return true;
            }
            return false;
        }
        return false;
    }
}
