package unnamed;

/**
 * Told when the Facebook friends list has loaded (null while unauthorized) or when loading failed.
 */
public interface FacebookFriendsListener {
	void onFriendsLoaded(FacebookFriend[] friends);

	/**
	 * FacebookClient and FriendsResponseHandler pass -1 as code.
	 */
	void onError(int code, Throwable error);
}
