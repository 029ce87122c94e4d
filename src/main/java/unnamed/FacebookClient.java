package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.HttpConnection;

/**
 * Client for the app server's Facebook relay, the twin of TwitterClient: authorisation check,
 * friends list and wall posts, all plain GETs below apiBaseUrl.
 */
public final class FacebookClient {
	static String apiBaseUrl;

	/**
	 * The base URL is static, so every instance and every static call shares the last value set.
	 */
	FacebookClient(String baseUrl) {
		apiBaseUrl = baseUrl;
	}

	/**
	 * The relay answers in the Twitter relay's format, so the check is the same: true only for
	 * authorized == 1, ShareException for a missing or failed reply.
	 */
	static boolean checkAuthorized(String appId, String baseUrl) throws ShareException {
		// Also sets the shared base URL that later wall posts use.
		apiBaseUrl = baseUrl;
		return new TwitterClient(baseUrl).isAuthorised(appId);
	}

	/**
	 * Posts the card link with the greeting to one friend's wall; true when the relay reports
	 * status 1, false on any failure or X-Error header.
	 */
	static boolean postToFacebook(FacebookFriend friend, String url, String appId, String label) {
		String image = url;
		String greeting = label;
		// If UTF-8 is unsupported, the image URL and greeting are sent unencoded.
		try {
			image = UrlEncoder.encode(url, "UTF-8");
			greeting = UrlEncoder.encode(label, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		HttpResult res = HttpClient.request(apiBaseUrl + "post/?appid=" + appId + "&friendid=" + friend.id
				+ "&imageurl=" + image + "&greeting=" + greeting, null, null, null);
		// A non-200 reply or a missing body fails without being logged.
		if (res.getResponseCode() != HttpConnection.HTTP_OK || res.getBody() == null) {
			return false;
		}
		try {
			TwitterClient.checkError(res);
		} catch (Exception e) {
			ErrorLog.record(e);
			return false;
		}
		JsonValue root = res.getBody().parseJson();
		JsonValue result = root != null ? root.getObject("result") : null;
		return result != null && result.getInt("status") == 1;
	}

	/**
	 * Hands the friends of a status-1 reply to the listener, an empty array included; any other
	 * reply is reported to it as a network error.
	 */
	final void handleFriends(JsonValue root, FacebookFriendsListener listener) {
		JsonValue result = root != null ? root.getObject("result") : null;
		JsonArray data = result != null && result.getInt("status") == 1 ? result.getArray("data") : null;
		if (data == null) {
			listener.onError(-1, new ShareException());
			return;
		}
		FacebookFriend[] friends = new FacebookFriend[data.length()];
		for (int i = 0; i < friends.length; i++) {
			JsonValue friend = data.getObject(i);
			friends[i] = new FacebookFriend(friend.getString("name"), friend.getString("id"));
		}
		listener.onFriendsLoaded(friends);
	}
}
