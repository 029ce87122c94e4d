package unnamed;

/**
 * Told when the Twitter friends list has loaded (null while unauthorized) or when loading failed.
 */
public interface ShowListener {
	void onTweetsLoaded(TwitterFriend[] friends);

	void onError(int code, Throwable error);
}
