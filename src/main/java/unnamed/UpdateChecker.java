/*
 * Performs one update check during construction. It fetches the updates URL, reads result.data.url
 * and result.data.version from the JSON body, and compares that version with the running app's
 * version. The getters then report the outcome. Status stays STATUS_ERROR unless every step
 * succeeds or a known error type is recognized.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.file.ConnectionClosedException;

public final class UpdateChecker {
	public static final int STATUS_UPTODATE = 0;

	public static final int STATUS_UPDATE = 1;
	
	public static final int STATUS_NO_INTERNET_ACCESS = 2;
	
	public static final int STATUS_NO_NETWORK = 3;

	public static final int STATUS_ERROR = 5;
	
	/**
	 * status of the version check request
	 */
	private int status = 0;
	
	/**
	 * where to get the new version
	 */
	private String downloadUrl;
	
	/**
	 * latest released version
	 */
	private String latestVersion;
	
	public UpdateChecker() {
		status = STATUS_ERROR;
		try {
			HttpResult result = HttpClient.request(Config.updatesUrl(), null, null,
					null);
			if (result != null && result.getResponseCode() == HttpConnection.HTTP_OK && result.getBody() != null) {
				JsonValue resultNode = result.getBody().parseJson();
				if (resultNode == null) {
					return;
				}
				JsonValue response = resultNode.getObject("result");
				JsonValue data = response != null ? response.getObject("data") : null;
				String url = data != null ? data.getString("url") : null;
				String version = data != null ? data.getString("version")
						: null;
				if (url == null || version == null) {
					return;
				}
				// Only equality is tested, so any differing version string, higher or lower, gives
				// STATUS_UPDATE. The URL and version are stored in both cases.
				if (!(version.equals(BaseApp.getInstance().getVersion()))) {
					status =  STATUS_UPDATE;
					downloadUrl = url;
					latestVersion = version;
				} else {
					status =  STATUS_UPTODATE;
					downloadUrl = url;
					latestVersion = version;
				}
			} else {
				Exception e = result.getError();
				if (result == null || e == null) {
					return;
				}
				// Without HTTP 200 and a body, the request error decides the status. A
				// SecurityException means no internet access, a closed or missing connection means
				// no network, and anything else stays an error.
				if (e instanceof SecurityException) {
					status =  STATUS_NO_INTERNET_ACCESS;
					return;
				}
				if (e instanceof ConnectionClosedException
							|| e instanceof ConnectionNotFoundException) {
					status =  STATUS_NO_NETWORK;
					return;
				}
				status =  STATUS_ERROR;
			}
		} catch (Throwable e) { // Otherwise, catch everything
			status =  STATUS_ERROR;
		}
	}
	
	/**
	 * Null unless both a URL and a version were found.
	 */
	public final String getDownloadUrl() {
		return downloadUrl;
	}
	
	public final String getVersion() {
		return latestVersion;
	}
	
	public final int getStatus() {
		return status;
	}
}
