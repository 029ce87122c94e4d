/*
 * Builds and sends a multipart/form-data POST that carries a greeting's settings and a JPEG image,
 * and downloads an asset, installs it and runs a task on it. postImageForm turns eight form fields
 * into BodyPart objects, each with its own content-disposition header, and passes them to
 * HttpClient.post under one boundary. downloadAsset fetches the asset, reports failures through
 * Continue dialogs, and warns once for each response header that matches errorHeader. It then
 * passes the body bytes through a ResourceReader into a ModelInstaller, and stores any data that
 * results before running an AssetTask for the same id.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.file.ConnectionClosedException;

import com.zenrelia.mobile.main.CardzApp;

public final class GreetingApi
{
	/**
	 * Construct an MIME multipart formatted POST, with all the
	 * required parameters and send it to the specified
	 * url.
	 */
	public static HttpResult postImageForm(byte[] image, 
			String requestUrl,
			String appId,
			String channel,
			int recipientCount)
	{
		// The boundary is the current time in hex followed by "--". A clock value of 255 gives
		// "ff--". It must be the same string that the content-type header announces, because a
		// multipart receiver splits the body on it.
		String boundary = Long.toString(System.currentTimeMillis(), 16) + "--";
		// These two headers go on the request itself. Each body part gets its own header array
		// below.
		HttpHeader headers[] = new HttpHeader[2];
		headers[0] = new HttpHeader("MIME-Version", "1.0");
		headers[1] = new HttpHeader("content-type", 
				"multipart/form-data; boundary=" + boundary);
		
		// The cast assumes the running app instance is a CardzApp. The instance supplies the model
		// id, focus index and label that the form sends.
		CardzApp app = (CardzApp)BaseApp.getInstance();
		HttpHeader[] theHeaders = null;
		HttpHeader headerAppId = new HttpHeader("appid", 
				appId);
		HttpHeader headerChannel = new HttpHeader("channel", 
				channel);
		HttpHeader headerRecipients = new HttpHeader("recipients", 
				Integer.toString(recipientCount));
		HttpHeader headerFormat = new HttpHeader("format", 
				"jpeg");
		// The model id is sent in hex. An id of 26 is sent as "1a".
		HttpHeader headerModel = new HttpHeader("modelid", 
				Integer.toHexString(app.getModelId()));
		// The focus index is sent in hex under the field name "bgid".
		HttpHeader headerBackground = new HttpHeader("bgid", 
				Integer.toHexString(app.getFocusIndex()));
		HttpHeader headerMessage = new HttpHeader("msg", 
				app.getLabel());
		// Only the name "card" is used from this header. The image part's body is the image
		// argument, not this header's value.
		HttpHeader headerImage = new HttpHeader("card", "");
		// Each form field gets a new one-element header array, because BodyPart receives the array
		// itself and reusing one array could make the parts share their content-disposition.
		theHeaders = new HttpHeader[1];
		theHeaders[0] = new HttpHeader("content-disposition", 
				"form-data; name=" + headerFormat.getName());
		BodyPart formatPart = new BodyPart(headerFormat.getValue().getBytes(),
				theHeaders);
		
		theHeaders = new HttpHeader[1];
		theHeaders[0] = new HttpHeader("content-disposition", 
				"form-data; name=" + headerAppId.getName());
		BodyPart appIdPart = new BodyPart(headerAppId.getValue().getBytes(),
				theHeaders);
		
		theHeaders = new HttpHeader[1];
		theHeaders[0] = new HttpHeader("content-disposition", 
				"form-data; name=" + headerChannel.getName());
		BodyPart channelPart = new BodyPart(headerChannel.getValue().getBytes(),
				theHeaders);
		
		theHeaders = new HttpHeader[1];
		theHeaders[0] = new HttpHeader("content-disposition", 
				"form-data; name=" + headerRecipients.getName());
		BodyPart recipientPart = new BodyPart(headerRecipients.getValue().getBytes(),
				theHeaders);
		
		theHeaders = new HttpHeader[1];
		theHeaders[0] = new HttpHeader("content-disposition", 
				"form-data; name=" + headerModel.getName());
		BodyPart modelPart = new BodyPart(headerModel.getValue().getBytes(),
				theHeaders);
		
		theHeaders = new HttpHeader[1];
		theHeaders[0] = new HttpHeader("content-disposition", 
				"form-data; name=" + headerBackground.getName());
		BodyPart bgPart = new BodyPart(headerBackground.getValue().getBytes(),
				theHeaders);
		
		theHeaders = new HttpHeader[1];
		theHeaders[0] = new HttpHeader("content-disposition", 
				"form-data; name=" + headerMessage.getName());
		// String.getBytes uses the platform default encoding, so the bytes sent for a non-ASCII
		// label depend on the device.
		BodyPart msgPart = new BodyPart(headerMessage.getValue().getBytes(),
				theHeaders);
		
		// The filename parameter marks this part as a file upload, unlike the seven plain fields
		// before it.
		theHeaders = new HttpHeader[1];
		theHeaders[0] = new HttpHeader("content-disposition", 
				"form-data; name=" + headerImage.getName() +
				"; filename=" + "image.jpeg");
		BodyPart imagePart = new BodyPart(image, theHeaders);
		// The order of this array sets the order of the parts in the body: the text fields come
		// first and the image comes last.
		BodyPart[] parts = new BodyPart[8];
		parts[0] = formatPart;
		parts[1] = appIdPart;
		parts[2] = channelPart;
		parts[3] = recipientPart;
		parts[4] = modelPart;
		parts[5] = bgPart;
		parts[6] = msgPart;
		parts[7] = imagePart;
		
		MultipartContent content = new MultipartContent(parts, boundary);
		// The HttpClient result is returned as it is. Callers check it for null and for the
		// response code.
		return HttpClient.post(requestUrl, 
				null, 
				headers, 
				null, 
				content);
	}
	/**
	 * Response headers are compared with this name ignoring case, so "x-error" also matches.
	 */
	private static String errorHeader = "X-Error";
	/**
	 * Downloads asset id, hands the payload to a ModelInstaller and, if data comes out, stores it
	 * and runs an AssetTask. Choosing to continue in an error dialog goes on only when a result
	 * came back.
	 */
	public static void downloadAsset(int id, UpdateListener listener)
	{
		// result stays null when the URL lookup or the GET throws, so the check after the catch
		// blocks can end the method.
		HttpResult result = null;
		try
		{
			String assetUrl = Config.assetUrl(id);
			result = HttpClient.get(assetUrl, null, null, listener);
			// A missing result or body ends the method without any dialog or log.
			if(result == null || result.getBody() == null)
				return;
		}catch(SecurityException e)
		{
			// Permission failures are logged before the dialog. The other handlers log only after
			// the user picks Continue.
			ErrorLog.record(e);
			if(!Dialogs.show("Web permission denied", "Permission denied : Network connection is required to download assets. Please grant the required permissions." , "Continue", null))
				return;
		}catch(ConnectionClosedException e)
		{
			if(!Dialogs.show("Unable to connect to server", "Network Error : Unable to establish  network connection. Please check your network settings." , "Continue", null))
				return;
			ErrorLog.record(e);
		}catch(ConnectionNotFoundException e)
		{
			if(!Dialogs.show("Unable to connect to server", "Network Error : Unable to establish  network connection. Please check your network settings." , "Continue", null))
				return;
			ErrorLog.record(e);
		}catch(IOException e)
		{
			if(!Dialogs.show("Unable to connect to server", "Network Error : Unable to establish  network connection. Please check your network settings." , "Continue", null))
				return;
			ErrorLog.record(e);
		}
		// A download exception leaves result null, and continuing then has nothing to read.
		if(result == null)
			return;
		// Every matching header is logged and shows a dialog. Declining a dialog stops the method,
		// while continuing goes on to install the body anyway.
		HttpHeader[] headers = result.getHeaders();
		if(headers != null)
		{
			for(int i = 0; i < headers.length; i++)
			{
				if(headers[i].getName().equalsIgnoreCase(errorHeader))
				{
					Log.write("Error: " + headers[i].getValue());
					if(!Dialogs.show("Server Error", "Server Error : The requested content could not be found on the server." , "Continue", null))
						return;
				}
			}
		}
		Log.write("Code: " + result.getResponseCode());
		byte contents[] = result.getBody().getBytes();
		Log.write("Length : " + contents.length);
		Log.write("Content : "+ contents.toString());
		try
		{
			// Nothing else touches the installer, so whatever getData returns comes from building
			// the ResourceReader over the downloaded bytes.
			ModelInstaller installer = new ModelInstaller();
			ByteArrayInputStream stream = new ByteArrayInputStream(contents);
			ResourceReader reader = new ResourceReader(installer, stream);
			byte[] data = installer.getData();
			if(data != null && data.length > 0)
			{
				// The data is stored as a String built with the platform default encoding, keyed
				// by the same asset id.
				AssetStore.store(id, new String(data));
				AssetTask task = new AssetTask(id);
				new TaskRunner();
				TaskRunner.run(task);
			}	
		}catch(NullPointerException e)
		{
			ErrorLog.record(e);
			return;
		}catch(SecurityException e)
		{
			// Both dialog answers end the method. Choosing Continue only decides whether the
			// exception is logged first.
			if(!Dialogs.show("File Access permission denied", "Permission denied : File Access permission is required to store assets. Please grant the required permissions." , "Continue", "Exit"))
				return;
			ErrorLog.record(e);
			return;
		}
	}
}
