/*
 * A busy screen that sends the current greeting by SMS, MMS, Facebook or Twitter, chosen by the
 * bits in shareMode. The first showing starts a ShowLoader thread behind a busy message, and
 * initialize builds the panel and the commands for the selected channel. On Send, onCommand starts
 * a worker thread for that channel, after uploading the image first for SMS, Facebook and Twitter.
 * The static helpers near the end take the screen as an argument so those workers can read its
 * mode, image and panels. setShareMode and setImageData must be called before these steps, because
 * initialize reads the mode and both the upload and the MMS read the image bytes.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.HttpConnection;

import com.zenrelia.mobile.main.CardzApp;

public final class ShareScreen
	extends BusyScreen
	implements TwitterFriendsListener, FacebookFriendsListener
{
	/**
	 * This prompt is passed to the RecipientPanel when SMS or MMS is selected.
	 */
	private String promptText;
	private Command submitCommand;
	private Command backCommand;
	private FacebookPanel facebookPanel;
	private RecipientPanel recipientList;
	/**
	 * Stays null until setImageData is called. requestGreetingUrl and sendMms both call
	 * toByteArray on it.
	 */
	private ByteArrayOutputStream imageBytes;
	// Bit flags: 1 = SMS, 2 = MMS, 4 = Facebook, 8 = Twitter
	private int shareMode;
	/**
	 * Stays null when building the TwitterPage fails. tweetGreeting reads its client without
	 * checking for null.
	 */
	private TwitterPage twitterPanel;
	
	public ShareScreen(String title, String subtitle)
	{
		super("Send", title, subtitle);
		promptText = "Enter the phone numbers of people, to whom you want to send this greeting";
		// The default mode is SMS only.
		shareMode = 1;
	}
	
	/**
	 * Called once the screen has been shown; starts loading its content
	 * when firstTime is set.
	 */
	public final void onShown(boolean firstTime)
	{
		Log.write("Share::onShowCompleted");
		if(firstTime)
		{
			// Loading runs on its own thread while the busy message is shown. It runs only on the
			// first showing, so later showings do not build the content again.
			ShowLoader thread = new ShowLoader(this);
			thread.start();
			showBusyMessage(BaseApp.getInstance().getWaitCursor(), "Loading ...");
		}
	}
	
	void initialize()
	{
		add(new Spacer());
		boolean enabled = false;
		// SMS outranks MMS for the title here, while onCommand checks MMS first, so a mode of
		// 3 shows the SMS title but sends MMS.
		if((shareMode & 1) == 1 || (shareMode & 2) == 2)
		{
			if((shareMode & 1) == 1)
				setTitle("SMS Recipient[s]");
			else
				setTitle("MMS Recipient[s]");
			submitCommand = new Command("Send", 0);
			addCommand(submitCommand);
			recipientList = new RecipientPanel(promptText);
			add("Center", recipientList);
			setFocused(recipientList);
		}else
		if((shareMode & 4) == 4)
		{
			try
			{
				setTitle("Post to Facebook");
				// The Post command is added only if the panel is already authorized. Otherwise the
				// screen offers only Back.
				facebookPanel = new FacebookPanel(BaseApp.getInstance().getBaseName(), "YOUR_FACEBOOK_APP_ID", Config.getFacebookLoginUrl(), Config.getFacebookUrl(), this);
				add("Center", facebookPanel);
				if(enabled = facebookPanel.isAuthorized())
				{
					submitCommand = new Command("Post", 0);
					addCommand(submitCommand);
				}
			}catch(SecurityException e)
			{
				handleFacebookFailure(-1, e);
			}catch(IOException e)
			{
				handleFacebookFailure(-1, e);
			}catch(Exception e)
			{
				handleFacebookFailure(-1, new ShareException());
			}
		}else
		if((shareMode & 8) == 8)
		{
			setTitle("Tweet");
			try
			{
				twitterPanel = new TwitterPage(BaseApp.getInstance().getBaseName(), BaseApp.getInstance().getName(), Config.getTwitterLoginUrl(), Config.getTwitterUrl(), this);
			}catch(SecurityException e)
			{
				handleTwitterFailure(-1, e);
			}catch(IOException e)
			{
				handleTwitterFailure(-1, e);
			}catch(Exception e)
			{
				handleTwitterFailure(-1, new ShareException());
			}
			// After a failed construction, no panel and no Tweet command are added, so the screen
			// offers only Back.
			if(twitterPanel != null)
			{
				add("Center", twitterPanel);
				if(enabled = twitterPanel.isAuthorized())
				{
					submitCommand = new Command("Tweet", 0);
					addCommand(submitCommand);
				}
			}
		}
		// Back has priority 1 and every send command has priority 0. onCommand dispatches on the
		// priority value, not on which Command object was pressed.
		backCommand = new Command("Back", 1);
		addCommand(backCommand);
		setCommandListener(this);
		setScrollable(false);
	}
	
	/**
	* Handles the screen's commands: 0 sends or posts the greeting,
	* 1 returns to the greeting screen.
	*
	* @param event  the command event to handle
	*/
	public final void onCommand(CommandEvent event)
	{
		Log.write("share. actionevent");
		Command command = event.getCommand();
		if(command == null)
			return;
		switch(command.getPriority())
		{
		case 1:
			reloadGreetingScreen();
			break;
			
		case 0 :
			boolean sentmessage = false;
			if((shareMode & 2) == 2)
			{
				// A one-element array lets the worker thread set the result flag, because a final
				// local variable cannot be reassigned.
				final boolean done[] = {
					false
				};
				Vector contacts = recipientList == null ? null : recipientList.getRecipients();
				int size = contacts == null ? 0 : contacts.size();
				if(size == 0)
				{
					Dialogs.show("Warning", "No numbers selected for sending. Please add telephone numbers of recepients for sending the greetings.", "Ok", "");
					sentmessage = done[0];
				}else
				{
					new MmsSender(this, done, contacts).start();
					showBusyMessage(BaseApp.getInstance().getWaitCursor(), "Sending MMS ...");
					sentmessage = done[0];
				}
			}else
			if((shareMode & 1) == 1)
			{
				final boolean done[] = {
					false
				};
				Vector contacts = recipientList == null ? null : recipientList.getRecipients();
				int size = contacts == null ? 0 : contacts.size();
				if(size == 0)
				{
					Dialogs.show("Warning", "No numbers selected for sending. Please add telephone numbers of recepients for sending the greetings.", "Ok", "");
					sentmessage = done[0];
				}else
				{
					// SMS needs a card URL, so the image is uploaded first. If no image URL or
					// card URL comes back, no SmsSender is started.
					String imageUrl = uploadImage(size);
					String url = null;
					if(imageUrl != null)
						url = Config.cardUrl(imageUrl);
					if(url != null)
					{
						new SmsSender(this, done, contacts, url).start();
						showBusyMessage(BaseApp.getInstance().getWaitCursor(), "Sending SMS ...");
					}
					sentmessage = done[0];
				}
			}else
			if((shareMode & 4) == 4)
			{
				final boolean done[] = {
					false
				};
				Vector selectedFriends = facebookPanel == null ? null : facebookPanel.getContacts();
				int size = selectedFriends == null ? 0 : selectedFriends.size();
				if(size == 0)
					Dialogs.show("Error", "No friends selected for posting Greetings. Please select friends to post Greetings.", "Ok", "");
				else
				{
					// The Facebook poster gets the raw image URL, while SMS and Twitter get the
					// URL wrapped by Config.cardUrl.
					String imageUrl = uploadImage(size);
					if(imageUrl != null)
					{
						new FacebookPoster(this, done, selectedFriends, imageUrl).start();
						showBusyMessage(BaseApp.getInstance().getWaitCursor(), "Posting ...");
					}
				}
				sentmessage = done[0];
			}else
			if((shareMode & 8) == 8)
			{
				final boolean done[] = {
					false
				};
				Vector selectedFriends = twitterPanel == null ? null : twitterPanel.getSelectedFriends();
				int size = selectedFriends == null ? 0 : selectedFriends.size();
				// With no friends selected, the upload still counts one recipient, and
				// tweetGreeting then posts one tweet without a friend.
				if(size == 0)
					size = 1;
				String imageUrl = uploadImage(size);
				String url = null;
				if(imageUrl != null)
					url = Config.cardUrl(imageUrl);
				if(url != null)
				{
					new TwitterPoster(this, done, selectedFriends, url).start();
					showBusyMessage(BaseApp.getInstance().getWaitCursor(), "Tweeting ...");
				}
				sentmessage = done[0];
			}
			// The result is shown on an AdvertisementScreen: its loadingText field holds the title
			// and its errorMessage field holds the outcome text. If no mode bit matches, the
			// default title is kept and the message stays null.
			if(sentmessage)
			{
				String title = "Message sent successfully";
				String message = null;
				if((shareMode & 1) == 1)
				{
					title = "Sending SMS ...";
					message = "SMS Sent.";
				}else
				if((shareMode & 2) == 2)
				{
					title = "Sending MMS ...";
					message = "MMS Sent.";
				}else
				if((shareMode & 4) == 4)
				{
					title = "Posting ...";
					message = "Posted greetings to Facebook wall.";
				}else				
				if((shareMode & 8) == 8)
				{
					title = "Tweeting ...";
					message = "Tweeted greetings to Twitter.";
				}
				BaseApp.getInstance();
				AdvertisementScreen resultMessage = new AdvertisementScreen(null, null);
				resultMessage.loadingText = title;
				resultMessage.errorMessage = message;
				SceneManager.getInstance().goForward(this, resultMessage);
			}		
			break;
		}
	}
	/**
	 * Reloads the greeting screen using the current model id as its theme
	 * index. It does nothing when no app instance exists.
	 */
	private static void reloadGreetingScreen()
	{
		final CardzApp app = (CardzApp)BaseApp.getInstance();
		if(app != null)
		{
			CardScreen screen = app.getGreetingScreen();
			final int model = app.getModelId();
			screen.setThemeIndex(model);
			screen.reload();
		}
	}
	public final void setImageData(ByteArrayOutputStream bytes)
	{
		imageBytes = bytes;
	}
	public final void setShareMode(int mode)
	{
		shareMode = mode;
	}
	/**
	 * urls is a one-element slot handed to the ImageUploader thread. The method returns whatever
	 * urls[0] holds when the return runs.
	 */
	private String uploadImage(int recipientCount)
	{
		String urls[] = new String[1];
		new ImageUploader(this, urls, recipientCount).start();
		showBusyMessage(BaseApp.getInstance().getWaitCursor(), "Uploading image ...");
		return urls[0];
	}
	private String requestGreetingUrl(int recipientCount)
	{
		/*
		1. Get data stream as byte[]
		2. construct a post object.
		3. Get the response. Parse it with JSON. Get the greeting url and return.
		*/
		String channel = "sms"; 
		// The channel is picked in this order: facebook, then mms, then twitter, and otherwise
		// sms. A mode of 5 gives "facebook" and a mode of 3 gives "mms".
		if((shareMode & 4) == 4)
			channel = "facebook";
		else
		if((shareMode & 2) == 2)
			channel = "mms";
		else
		if((shareMode & 8) == 8)
			channel = "twitter";
		// imageBytes must already be set. The channel and the recipient count go to the server as
		// form fields.
		HttpResult result = GreetingApi.postImageForm(imageBytes.toByteArray(), Config.cardUploadUrl(), BaseApp.getInstance().getBaseName(), channel, recipientCount);
		Log.write("RESULT = " + result.getBody());
		// Only an HTTP 200 reply is parsed. The method returns result.data[0] from a reply shaped
		// like {"result":{"data":[...]}}, and returns null for a missing or empty array.
		if(result != null && result.getResponseCode() == HttpConnection.HTTP_OK)
		{
			JsonValue json = result.getBody().parseJson();
			try
			{
				JsonValue jresult = json == null ? null : json.getObject("result");
				JsonArray data = jresult == null ? null : jresult.getArray("data");
				if(data == null || data.length() <= 0)
					return null;
				return data.getString(0);
			}catch(JsonException e)
			{
				ErrorLog.record(e);
			}
		}
		return null;
	}
	public final void onFriendsLoaded(FacebookFriend[] facebookfriends)
	{
		// Loading the friends only removes the busy message. The panel itself shows them.
		hideBusy();
	}
	/**
	 * A permission failure returns right after its dialog. Network and other failures also reload
	 * the greeting screen.
	 */
	public final void handleFacebookFailure(int error, Throwable exception)
	{
		ErrorLog.record(exception);
		if(isBusy())
			hideBusy();
		if(exception instanceof IOException)
			showNetworkError(4);
		else
		if(exception instanceof SecurityException)
		{
			showPermissionError(4);
			return;
		}else
		{
			showServerError(4);
		}
		reloadGreetingScreen();
	}
	/**
	 * Unlike the Facebook handler, this one reloads the greeting screen after every kind of
	 * failure.
	 */
	public final void handleTwitterFailure(int error, Throwable exception)
	{
		ErrorLog.record(exception);
		if(isBusy())
			hideBusy();
		if(exception instanceof IOException)
		{
			showNetworkError(8);
		}else
		if(exception instanceof SecurityException)
		{
			showPermissionError(8);
		}else
		{
			showServerError(8);
		}
		reloadGreetingScreen();
	}
	/**
	 * Channel 4 gets the Facebook wording and any other value gets the Twitter wording. In each of
	 * these dialog helpers, a false answer from Dialogs.show exits the app.
	 */
	private static void showNetworkError(int channel)
	{
		if(channel == 4)
		{
			if(!Dialogs.show("Unable to connect to server", "Network Error : Unable to establish  network connection. Please check your network settings and try posting later." , "Ok" , ""))
				BaseApp.getInstance().exit();			
		}else
		if(!Dialogs.show("Unable to connect to server", "Network Error : Unable to establish  network connection. Please check your network settings and try tweeting later." , "Ok" , ""))
			BaseApp.getInstance().exit();
	}
	private static void showPermissionError(int channel)
	{
		if(channel == 4)
		{
			if(!Dialogs.show("Web permission denied", "Permission denied : Network connection is required for posting to facebook. Please grant network permissions and try again.", "Ok", ""))
				BaseApp.getInstance().exit();
		}else
		if(!Dialogs.show("Web permission denied", "Permission denied : Network connection is required for tweeting. Please grant network permissions and try again." , "Ok" , ""))
			BaseApp.getInstance().exit();
	}
	/**
	 * Both branches show the same server message. The channel does not change the text here.
	 */
	private static void showServerError(int channel)
	{
		if(channel == 4){
			if(!Dialogs.show("Server Error", "Server Error : The server is temporarily unavailable. Please try connecting later." , "Ok" , ""))
				BaseApp.getInstance().exit();			
		}else
		if(!Dialogs.show("Server Error", "Server Error : The server is temporarily unavailable. Please try connecting later." , "Ok" , ""))
			BaseApp.getInstance().exit();
	}
	public final void onFriendsLoaded(TwitterFriend twitterfriends[])
	{
		hideBusy();
	}
	/**
	 * A friends request failed: reported as the failure of the channel this screen posts to.
	 */
	public final void onError(int error, Throwable exception)
	{
		if((shareMode & 4) != 0)
			handleFacebookFailure(error, exception);
		else
			handleTwitterFailure(error, exception);
	}
	/****
	 * Static methods for worker threads to obtain data or get 
	 * informed of events.
	 ****/
	static int getShareMode(ShareScreen screen)
	{
		return screen.shareMode;
	}
	/**
	 * The text is the quoted greeting label followed by a sentence with url in place of %s. Each
	 * String recipient gets the same text, while null entries are skipped and Contact entries
	 * produce no number. The method returns true unless TranslatedGraphics.sendSms throws.
	 */
	static boolean sendSms(ShareScreen screen, Vector recipients, String url) throws IOException
	{
		CardzApp app = (CardzApp)BaseApp.getInstance();
		StringBuffer label = new StringBuffer();
		label.append("\"").append(app.getLabel()).append("\". ");
		String formatString = Strings.format("I have created a special card for you at %s . Hope you like it :)", url);
		label.append(formatString);
		for(int i = 0; i < recipients.size(); i++)
		{
			String number = null;
			Object recipient = recipients.elementAt(i);
			if(recipient == null)
				continue;
			if(recipient instanceof Contact)
			{
				number = null;
			}else
			if(recipient instanceof String)
			{
				number = (String)recipient;
			}
			if(number != null)
				TranslatedGraphics.sendSms(number, label.toString(), null);
		}
		return true;
	}
	/**
	 * Only String entries add numbers to the address list; Contact entries produce no number and
	 * are skipped. The JPEG bytes set by setImageData must be present before this runs. Returns
	 * whether the message was sent.
	 */
	static boolean sendMms(ShareScreen screen, Vector recipients)
	{
		Vector v = new Vector();
		for(int i = 0; i < recipients.size(); i++)
		{
			if(recipients.elementAt(i) instanceof Contact)
			{
				String number = null;
				if(number != null)
					v.addElement(number);
			}else
			if(recipients.elementAt(i) instanceof String)
			{
				v.addElement(recipients.elementAt(i));
			}
		}
		String numbers[] = new String[v.size()];
		v.copyInto(numbers);
		CardzApp app = (CardzApp) BaseApp.getInstance();
		StringBuffer sb = new StringBuffer();
		sb = sb.append("\"").append(app.getLabel()).append("\". ");
		MmsMessage message = new MmsMessage(numbers, sb.toString()) ;
		message.addPart(screen.imageBytes.toByteArray(), "image/jpeg", "11", "image", null);
		return message.send();
	}
	/**
	 * sent holds only the last friend's result, so an earlier failure is hidden by a later
	 * success. A null or empty list returns false.
	 */
	static boolean postToFacebookWall(ShareScreen screen, Vector selectedFriends, String url)
	{
		boolean sent = false;
		Log.log("imageUrl" + url, 2);
		int len = selectedFriends == null ? 0 : selectedFriends.size();
		for(int i = 0; i < len; i++)
		{
			FacebookFriend friend = (FacebookFriend)selectedFriends.elementAt(i);
			CardzApp app = (CardzApp)BaseApp.getInstance();
			sent = FacebookClient.postToFacebook(friend, url, app.getBaseName(), app.getLabel());
		}
		return sent;
	}
	/**
	 * twitterPanel must exist. An empty list sends one untargeted tweet, and otherwise one tweet
	 * is sent per friend, returning the last result. Exceptions from the client propagate to the
	 * worker.
	 */
	static boolean tweetGreeting(ShareScreen screen, Vector selectedFriends, String url) throws ShareException, JsonException, ConnectionException
	{
		boolean sent = false;
		TwitterClient client = screen.twitterPanel.getClient();
		Log.log("imageUrl" + url, 2);
		int len = selectedFriends == null ? 0 : selectedFriends.size();
		if(len == 0)
		{
			CardzApp app = (CardzApp)BaseApp.getInstance();
			sent = client.sendTweet(null, url, app.getName(), app.getBaseName(), app.getLabel());
		}else
		for(int i = 0; i < len; i++)
		{
			TwitterFriend friend = (TwitterFriend)selectedFriends.elementAt(i);
			CardzApp app = (CardzApp)BaseApp.getInstance();
			sent = client.sendTweet(friend, url, app.getName(), app.getBaseName(), app.getLabel());
		}
		return sent;
	}
	/**
	 * Gives worker threads access to the private upload request, with the same recipient count
	 * that is sent to the server.
	 */
	static String getGreetingUrl(ShareScreen screen, int recipientCount)
	{
		return screen.requestGreetingUrl(recipientCount);
	}
}
