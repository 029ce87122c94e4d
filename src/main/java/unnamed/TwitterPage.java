/*
 * The constructor asks a TwitterClient whether the app is authorized and then builds one of two
 * layouts. Unauthorized pages show an info text and report null friends to the listener.
 * Authorized pages wire a filterable friend list to this page as its command, selection and filter
 * listener and start fetching friends. onCommand handles Connect, which opens the authorization
 * URL in the browser and then offers Refresh, and Refresh, which starts an authorization check.
 * Fetched friends arrive in onFriendsLoaded and are handed to the UI thread.
 */
package unnamed;

import java.util.Vector;

/**
 * Twitter friend picker. While unauthorized it shows a Connect prompt. Once authorized it loads
 * friends into a filterable list, and pressing a friend toggles it in friendModel.
 */
public final class TwitterPage extends LayoutContainer implements
		ScreenListener, TwitterFriendsListener, SelectionListener, DataChangeListener {
	private String browserErrorTitle = "Browser Error";
	private String browserErrorMessage = "Unable to launch the default browser with Twitter authorization page. Please try again after restarting the application.";
	private String permissionTitle = "Permission Denied";
	private String permissionMessage = "Permission denied to launch the default browser with Twitter authorization page. Please grant permissions to launch the default browser.";
	private String loadingText = "Loading ...";
	private String baseUrl;
	String twitterBaseUrl;
	String appId;
	/**
	 * Set in the constructor. The Refresh branch reads it right after starting AuthCheckThread.
	 */
	boolean authorized = false;
	private String appName;
	private TwitterClient client;
	FilterListView friendListView;
	FilterableList friendModel;
	private TextBlock infoText;

	TwitterFriendsListener listener;

	/**
	 * client is set only on the authorized path of initialize, so this returns null for an
	 * unauthorized page.
	 */
	public final TwitterClient getClient() {
		return client;
	}

	/**
	 * onCommand tells commands apart by priority: 2 means Connect and 3 means Refresh.
	 */
	private Command connectCommand = new Command("Connect", 2);
	private Command refreshCommand = new Command("Refresh", 3);
	private Command tweetCommand = new Command("Tweet", 0);
	private Command backCommand = new Command("Back", 1);
	private Dialogs infoDialog;

	public TwitterPage(String appId, String appName, String baseUrl,
			String twitterBaseUrl, TwitterFriendsListener listener)
			throws ShareException, JsonException {
		super();

		new Initializer();
		this.appId = appId;
		this.baseUrl = baseUrl;
		this.twitterBaseUrl = twitterBaseUrl;
		this.listener = listener;
		this.appName = appName;
		setLayout(new BorderLayoutManager());
		System.out.println("twitterBaseUrl" + twitterBaseUrl);
		// A separate client is used only for this check.
		authorized = new TwitterClient(twitterBaseUrl).isAuthorised(this.appId);
		initialize(appId);
	}

	/**
	 * Adds Connect only when the page is on a display and not authorized.
	 */
	public final void showCommands() {
		Display display = getDisplay();
		if ((display != null) && (!authorized)) {
			display.addCommand(connectCommand);
			display.setCommandListener(this);
		}
	}

	protected final void initialize(String uid) {

		Log.w("Initialzing twitter");
		if (!authorized) {

			// The null check adds the prompt only once per page.
			if (infoText == null) {
				setLayout(new BorderLayoutManager());
				String msg = Strings
						.replaceFirst(
								"Please press Connect to authorize this application to tweet greetings."
										+ "This is required only once and would open Twitter authorization page in phone's default browser.",
								BaseApp.getInstance().getName());

				infoText = new TextBlock(msg, 15, 25);
				TextFont labelFont = TextFont.createFont(
						0,
						0, 0);
				infoText.getStyle().setFont(labelFont);

				infoText.setSelectedStyle(infoText.getStyle());

				infoText.setEditable(false);
				setScrollable(false);
				add("Center", infoText);
				Log.log("Uid is" + uid, 2);

				// The listener gets null, so it can go on without a friend list.
				this.listener.onFriendsLoaded(null);
			}

		}

		else {

			client = new TwitterClient(this.twitterBaseUrl);

			friendModel = new FilterableList();
			this.friendListView = new FilterListView(friendModel);

			this.friendListView.setViewFactory(new NamedItemRenderer(this));
			friendListView.setCommandListener(this);
			friendListView.setSelectionListener(this);
			friendListView.setFilterListener(this);

			// Results come back to this page through onFriendsLoaded.
			client.fetchFriends(this, appId, appName);

			setActive(true);

			(UiThread.getInstance()).callSerially(new TwitterInitTask(this));

		}

	}

	public final void onCommand(CommandEvent evt) {
		Command command = evt.getCommand();
		if (command != null) {

			if (command.getPriority() == 2) {

				try {
					try {

						StringBuffer buffer = new StringBuffer();
						// Example: baseUrl "b", appId "7" and appName "App" give
						// "b?appid=7&appname=App". Only appName is URL-encoded.
						buffer.append(baseUrl).append("?").append("appid")
								.append("=").append(appId).append("&").append(
										"appname").append("=").append(UrlEncoder.encode(appName, "UTF-8"));

						Log.log(buffer.toString(), 2);
						String urlString = buffer.toString();
						Log.log(urlString, 2);

						System.out.println(urlString);

						BaseApp.getInstance().getMidlet().platformRequest(
								urlString);

					}

					catch (SecurityException e) {
						Dialogs.show(permissionTitle, permissionMessage, "Ok",
								"");
						ErrorLog.record(e);
					}

					catch (Exception e) {

						if (!Dialogs
								.show(browserErrorTitle, browserErrorMessage,
										"Ok", "")) {
							ErrorLog.record(e);
						}

					}

					// Refresh is offered whether the browser launched or an error was caught, so
					// the user can check authorization afterwards.
					Display display = getDisplay();
					display.addCommand(refreshCommand);

					return;
				}

				catch (Exception e) {
					// Failures of the dialog or display steps are forwarded to the listener with
					// code -1.
					onError(-1, e);
					return;
				}
			} else if (command.getPriority() == 3) {
				boolean authenticated = false;
				try {

					Log.log("Twitter Refreshed", 2);

					// The check thread runs on its own. authenticated takes the value of
					// authorized at this moment without waiting for that thread.
					new AuthCheckThread(this).start();

					BusyScreen.showBusyMessage(BaseApp.getInstance()
							.getWaitCursor(), loadingText);

					authenticated = this.authorized;

				} catch (Exception e) {
					onError(-1, e);
				}
				// When authorized, Connect and Refresh give way to Tweet and Back. Back is removed
				// and re-added so that it appears once, after Tweet.
				if (authenticated) {

					Display display = getDisplay();
					display.removeCommand(connectCommand);
					display.removeCommand(refreshCommand);
					display.removeCommand(backCommand);
					display.addCommand(this.tweetCommand);
					display.addCommand(this.backCommand);

				} else {
					// Otherwise a modal dialog explains that authorization is still needed.
					infoDialog = new Dialogs("Info");

					String msg = Strings
							.replaceFirst(
									"This application is not yet authorized on Twitter. Please press Connect to authorize this application to tweet greetings.",
									BaseApp.getInstance().getName());

					TextBlock info = new TextBlock(

					msg, 15, 25);
					info.setEditable(false);
					this.infoDialog.add(info);
					this.infoDialog.addCommand(new Command("OK"));

					this.infoDialog.setModal(true);

					this.infoDialog.show();

				}

				// Only the Refresh branch consumes the event.
				evt.consume();

				return;

			}

		}

		else {

			// An event without a command comes from the friend list. The selected friend is added
			// to friendModel, or removed if it is already there.
			if ((this.authorized) && (evt.getSource() == this.friendListView.getListComponent())) {
				ItemList list = (ItemList) friendListView.getItemList();
				int selectedIndex = list.getSelectedIndex();
				if (selectedIndex >= 0) {

					Object item = list.getItem(selectedIndex);

					if (this.friendModel.containsItem(item)) {

						this.friendModel.removeItem(item);

					} else {
						friendModel.addItem(item);

					}

				}
			} else
				Log.log("Twitter.actionPerformed should not ever come here",

				1);

		}

	}

	/**
	 * Returns null until the authorized path has created friendModel.
	 */
	public final Vector getSelectedFriends() {
		if (friendModel == null) {
			return null;
		}

		return this.friendModel.getItems();
	}

	public final void selectionChanged(int scrollDirection, int itemIndex) {
	}

	/**
	 * Called by the friend fetch. FriendListUpdater applies the result on the UI thread.
	 */
	public final void onFriendsLoaded(TwitterFriend[] friends) {
		UiThread.getInstance().callSerially(new FriendListUpdater(this, friends));
	}

	public final void dataChanged(int keyCode, int caretPosition) {
		// A null filter text leaves the list unchanged.
		if (friendListView.getFilterText() == null) {
			return;
		}

		String prefix = friendListView.getFilterText().toLowerCase();
		// Narrowing is flagged only for keyCode 1 with the caret on the last character. For example,
		// filter "ab" needs caret 1.
		boolean narrowing = (keyCode == 1)
				&& (caretPosition == (prefix.length() - 1));

		// An empty prefix clears the filter by passing null.
		if ((prefix != null) && (prefix.length() > 0)) {
			friendModel.filter(new FriendFilter(this, prefix),
					narrowing);
		} else {
			friendModel.filter(null, false);
		}

	}

	public final void onError(int code, Throwable t) {
		// Errors are dropped when no listener is set.
		if (listener != null) {
			listener.onError(code, t);
		}

	}

	public final boolean isAuthorized() {
		return this.authorized;
	}

}
