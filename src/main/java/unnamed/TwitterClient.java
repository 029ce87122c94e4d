/*
 * Talks to a remote sharing service by building GET URLs under baseUrl and sending them through
 * HttpClient. Replies are JSON shaped as result.status plus result.data. isAuthorised and
 * sendTweet are synchronous and report transport or reply-shape failures as ShareException.
 * fetchFriends is asynchronous: a FriendsResponseHandler built with this client later passes the
 * parsed reply and the listener to handleFriends. checkError turns an X-Error response header into
 * an exception.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.HttpConnection;

public final class TwitterClient {

    /**
     * Paths are appended directly, so the base must already end with a separator.
     */
    private String baseUrl;

    public TwitterClient(String baseUrl) {
        this.baseUrl = baseUrl;
    }


    /**
     * Returns true only when the server reports authorized == 1; any missing response, non-200
     * code, missing result or data object, or status other than 1 throws ShareException instead
     * of returning false.
     */
    public final boolean isAuthorised(String appid) throws ShareException, JsonException {
        boolean retCode = false;

        // appid goes into the URL without encoding, unlike the parameters in sendTweet.
        String strURL =baseUrl + "authorised/?appid=" + appid;
        
        Log.log(strURL, 2);       

        System.out.println("URL"+baseUrl);
        System.out.println("Complete URL..."+ strURL);
        
        HttpResult res = HttpClient.request(strURL, null, null, null);
        if (res != null) {
            if (res.getResponseCode() == HttpConnection.HTTP_OK) {
                // A JsonException from parsing propagates, while a null root leads to the
                // ShareException below.
                JsonValue root = res.getBody().parseJson();
                JsonValue result = root != null ? root.getObject("result") : null;
                if (result != null) {
                    int status = result.getInt("status");

                    if (status == 1 ) {

                        JsonValue data = result.getObject("data");
                        if (data != null) {

                            
                            int authorized = data.getInt("authorized");
                            if (authorized == 1) {
                                retCode = true;
                            } else {
                               // A value of -1 means the server reports no registration, and it is
                               // logged at a lower level than other unknown codes. Both return
                               // false.
                               if (authorized == -1) {
                                   Log.log("User not registered", 2);
                               } else {
                                   Log.log("Unknown twitter authorization code from server " + authorized, 4);
                               }
                               retCode = false;
                            }
                        } else {
                            throw new ShareException();
                        }


                    } else  {
                        throw new ShareException();
                    }
                } else {
                    throw new ShareException();
                }
            } else {
                throw new ShareException();
            }
        } else {
            throw new ShareException();
        }

        return retCode;
    }    

  
    /**
     * The friend's screen name is sent, the greeting text goes in the greeting parameter and the
     * app name is appended as appName.
     */
    public final boolean sendTweet(TwitterFriend friend, String imageUrl, String appName, String uid, String greeting) throws ShareException, JsonException, ConnectionException {
        boolean retCode = false;

        String encodedGreeting = null, encodedScreenName = null, encodedImageUrl = null;
        try {
            String screenName = "";
            if (friend != null) {
                screenName = friend.getScreenName();
            }
             
            // Values are encoded in this order. If an encoding throws, every later value stays
            // unencoded; the catch falls back to the raw text, and appName keeps its raw value.
            encodedGreeting = UrlEncoder.encode(greeting, "UTF-8");
            encodedScreenName = UrlEncoder.encode(screenName, "UTF-8");
            encodedImageUrl = UrlEncoder.encode(imageUrl, "UTF-8");   
            appName = UrlEncoder.encode(appName, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            if (encodedGreeting == null) {
                encodedGreeting = greeting;
            }
            if (encodedImageUrl == null) {
                encodedImageUrl = imageUrl;
            }
            if (encodedScreenName == null) {
                encodedScreenName = friend != null ? friend.getScreenName() : "";
            }
        }
        
        // Guards the case where the encoding succeeded for the other fields but encodedImageUrl still
        // ended up null.
        if (encodedImageUrl == null) {
            encodedImageUrl = imageUrl;
        }           

        // uid is sent as the appid parameter and is not encoded.
        String strURL =baseUrl + "tweet/?appid=" + uid + "&imageurl=" + encodedImageUrl + "&greeting=" + encodedGreeting + "&screenName=" + encodedScreenName + "&appName=" + appName;
        
        HttpResult res = HttpClient.request(strURL, null, null, null);
        if (res != null) {
            if (res.getResponseCode() == HttpConnection.HTTP_OK) {
                // Runs before the body is parsed, so an X-Error header aborts the call even on a
                // 200 reply.
                checkError(res);
                JsonValue root = res.getBody() != null ? res.getBody().parseJson() : null;
                if (root != null) {
                    JsonValue result = root != null ? root.getObject("result") : null;
                    // A missing result leaves status at 0 and returns false; only a missing root
                    // throws.
                    int status = 0;
                    if (result != null) {
                        status = result.getInt("status");
                    }
                    if (status == 1 ) {
                        retCode = true;
                    } else {
                        retCode = false;
                    }
                    
                } else {
                    throw new ShareException();
                }
            } else {
                throw new ShareException();
            }
        } else {
            throw new ShareException();
        }
        
        return retCode;
    }
    
    /**
     * Returns true as soon as the request is queued. Friends arrive later through the listener, or
     * not at all.
     */
    public final boolean fetchFriends(final TwitterFriendsListener listener, final String uid, final String appName) {
        String name = appName;
        try {
            name = UrlEncoder.encode(appName, "UTF-8");
        } catch (UnsupportedEncodingException uee) {
            // The name is sent as it is.
        }
        String url = baseUrl + "friends/?uid=" + uid + "&appName=" + name; 
        Log.w("Friends URL " + url);
        HttpClient.requestAsync(url, null, null, new FriendsResponseHandler(this), listener);
	 
	return true;
    }
 
    /**
     * Failures are silent to the listener: a bad status, an empty or missing data array, or a JSON
     * error never calls onFriendsLoaded. JSON errors are reported, not rethrown.
     */
    protected final void handleFriends(final JsonValue root, final TwitterFriendsListener listener) {
        try {            
	    final JsonValue result = root != null ? root.getObject("result") : null;
            if (result != null) {
		final int status = result.getInt("status");
		
                if (status == 1) {
                    JsonArray data = result.getArray("data");
                    if (data != null) {
                        // An empty array leaves the listener uncalled, just like a failure.
                        int length = data != null ? data.length() : 0;
                        if (length > 0) {
                            TwitterFriend[] friends = new TwitterFriend[length];
                            for (int i = 0; i < length; i++) {
                                JsonValue val = data.getObject(i);
                                // The TwitterFriend arguments are taken from name, id,
                                // profile_image_url and screen_name, in that order.
                                friends[i] = new TwitterFriend(val.getString("name"), val.getString("id"), val.getString("profile_image_url"), val.getString("screen_name"));
                            }
                            listener.onFriendsLoaded(friends);
                        }
                    }
                }
           }
	} catch (JsonException je) {
	    ErrorLog.report(je);
	}
    }
      
    private static String errorHeader = "X-Error";

    /**
     * Only the first X-Error header matters (name compared ignoring case); the value "-2" raises
     * ConnectionException and any other value raises ShareException.
     */
    protected static void checkError(HttpResult result) throws ShareException, ConnectionException {
        HttpHeader[] headers = result.getHeaders();
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                // The first X-Error header found throws, so any later X-Error headers are never
                // examined.
                if (headers[i].getName().equalsIgnoreCase(errorHeader)) {
                    if (headers[i].getValue().compareTo("-2") == 0) {
                        throw new ConnectionException();
                    } else {
                        throw new ShareException();    
                    }
                    
                }
            }
        }
    } 
    
}
