package unnamed;

/**
 * Told when the Twitter friends list has loaded (null while unauthorized) or when loading failed.
 */
public interface TwitterFriendsListener {
	/**
	 * friends can be null, not only empty, so check both.
	 */
	void onFriendsLoaded(TwitterFriend[] friends);

	void onError(int code, Throwable error);
}
