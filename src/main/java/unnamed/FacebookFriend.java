package unnamed;

/**
 * A friend from the Facebook relay's friends list: the name shown in the picker and the id a wall
 * post goes to.
 */
public final class FacebookFriend {
	String name;
	/**
	 * Sent as friendid in the wall post request.
	 */
	String id;

	FacebookFriend(String name, String id) {
		this.name = name;
		this.id = id;
	}
}
