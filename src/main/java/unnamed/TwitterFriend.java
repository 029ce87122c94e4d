package unnamed;

/**
 * A friend from the Twitter relay's friends list. The screen name is what a tweet is addressed
 * to, and it also serves as the description the friend filter matches.
 */
public final class TwitterFriend {
	private final String name;
	private final String screenName;

	TwitterFriend(String name, String id, String profileImageUrl, String screenName) {
		this.name = name;
		this.screenName = screenName;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Returns the screen name, not the name, so filtering matches addresses.
	 */
	public final String getDescription() {
		return screenName;
	}

	public final String getScreenName() {
		return screenName;
	}
}
