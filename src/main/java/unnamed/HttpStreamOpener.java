/*
 * Opens an HTTP connection for a request and, for POST, sends the form-encoded parameters as the
 * body. It follows redirects and wraps the reply in an HttpInputStream. Only the most recently
 * opened stream is kept in a static field, and opening a new one closes the previous one.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public class HttpStreamOpener implements ConnectionFactory {

	private static InputStream openStream = null;

	public InputStream open(HttpRequest request) {
		Log.w("URL : " + request.getUrl());
		HttpInputStream result = null;
		String url = request.getBaseUrl();
		HttpConnection connection = null;
		try {
			connection = (HttpConnection) Connector.open(request.getUrl(), Connector.READ_WRITE, false);
			String posthead = null;
			String postData = request.getParameters();
			if (!request.isPost() && postData != null && !postData.equals(""))
				url = url + "?" + postData;
			if (request.isPost())
				posthead = "application/x-www-form-urlencoded";
			if (posthead != null)
				connection.setRequestProperty("Content-Type", posthead);
			if (request.isPost()) {
				connection.setRequestMethod(HttpConnection.POST);
				byte[] data = postData.getBytes();
				// The length is the byte count in the platform default encoding, which can exceed
				// the character count for non-ASCII text.
				connection.setRequestProperty("Content-Length", "" + data.length);
				OutputStream os = connection.openOutputStream();
				os.write(data);
				os.close();
			}

			// Follow redirects reported through the Location header.
			int checkingCode = connection.getResponseCode() / 100;
			// Integer division groups status codes, so 301 and 302 both give 3. A redirect with a
			// Location header closes this connection and recurses on the new URL. This repeats
			// until a reply is not 3xx or a 3xx reply has no Location.
			if (checkingCode == 3) {
				String location = connection.getHeaderField("Location");
				if (location != null) {
					connection.close();
					request.setUrl(location);
					return open(request);
				}
			}
			result = new HttpInputStream(this, connection);

			// Errors on close are ignored, and openStream is replaced even when closing failed.
			if (openStream != null)
				try {
					openStream.close();
					openStream = null;
				} catch (Exception e) {
				}
			openStream = result;
			return result;
		} catch (IOException ioexception) {
			if (connection != null)
				try {
					connection.close();
				} catch (IOException e) {
				}
			// result is still null if the failure came before the stream was built, so the caller
			// gets null.
			return result;
		}

	}

}
