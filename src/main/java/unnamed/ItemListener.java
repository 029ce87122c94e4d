package unnamed;

/**
 * Told when the Facebook friends list has loaded (null while unauthorized) or when loading failed.
 */
public interface ItemListener {
	void onItemsChanged(FacebookFriend[] friends);

	void onError(int code, Throwable error);
}
