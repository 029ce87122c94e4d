package unnamed;

import javax.microedition.io.HttpConnection;

/**
 * Completion handler of the asynchronous friends request of either relay. The context is the
 * panel waiting for the friends, so a failed or empty reply still reaches it and its busy screen
 * is taken down.
 */
final class FriendsResponseHandler implements UpdateListener {
	private TwitterClient twitterClient;
	private FacebookClient facebookClient;

	FriendsResponseHandler(TwitterClient client) {
		this.twitterClient = client;
	}

	FriendsResponseHandler(FacebookClient client) {
		this.facebookClient = client;
	}

	public final void update(HttpClient client, int received, int total) {
	}

	public final void handle(Object context, HttpResult result) throws ShareException, ConnectionException {
		try {
			if (result.getError() != null || result.getResponseCode() != HttpConnection.HTTP_OK || result.getBody() == null) {
				throw new ShareException();
			}
			TwitterClient.checkError(result);
			JsonValue root = result.getBody().parseJson();
			if (twitterClient == null) {
				facebookClient.handleFriends(root, (FacebookFriendsListener) context);
			} else if (countFriends(root) == 0) {
				// TwitterClient.handleFriends tells nobody about an empty list.
				((TwitterFriendsListener) context).onFriendsLoaded(new TwitterFriend[0]);
			} else {
				twitterClient.handleFriends(root, (TwitterFriendsListener) context);
			}
		} catch (Exception e) {
			if (twitterClient == null) {
				((FacebookFriendsListener) context).onError(-1, e);
			} else {
				((TwitterFriendsListener) context).onError(-1, e);
			}
		}
	}

	/**
	 * The number of friends in a status-1 reply; anything else is a failed reply.
	 */
	private static int countFriends(JsonValue root) throws ShareException {
		JsonValue result = root != null ? root.getObject("result") : null;
		JsonArray data = result != null && result.getInt("status") == 1 ? result.getArray("data") : null;
		if (data == null) {
			throw new ShareException();
		}
		return data.length();
	}
}
