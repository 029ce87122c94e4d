/*
 * Panel for choosing Facebook friends to post to. The constructor asks FacebookClient whether
 * appId is already authorized, and initialize then builds one of two layouts. Without
 * authorization it shows an explanation, and the Connect command opens the OAuth page in the
 * platform browser and adds Refresh. Refresh starts a FacebookAuthCheckThread and swaps commands.
 * With authorization, friends are requested asynchronously, loaded into a filterable list on the
 * UI thread, and selected entries are collected in contactList. Commands are told apart by
 * priority rather than by identity: 2 is Connect and 3 is Refresh.
 */
package unnamed;

import java.util.Vector;

public final class FacebookPanel extends LayoutContainer implements ScreenListener, SelectionListener, FacebookFriendsListener, DataChangeListener {
   private String browserErrorTitle = "Browser Error";
   private String browserErrorMessage = "Unable to launch the default browser with Facebook page. Please try again after restarting the application.";
   private String permissionDeniedTitle = "Permission Denied";
   private String permissionDeniedMessage = "Permission denied to launch the default browser with Facebook authorization page. Please grant permissions to launch the default browser.";
   private String clientId;
   private String redirectUri;
   String baseUrl;
   String appId;
   /**
    * Read by registerCommands, initialize and onCommand to choose between the authorization layout
    * and the friend list.
    */
   boolean authorized = false;
   private FacebookClient facebookApi;
   FilterListView contactListView;
   FilterableList contactList;
   private TextBlock authorizeLabel;
   /**
    * Receives onFriendsLoaded with null when unauthorized, and every onError from this panel.
    */
   FacebookFriendsListener callback;
   private Command connectCommand = new Command("Connect", 2);
   private Command refreshCommand = new Command("Refresh", 3);
   private Command postCommand = new Command("Post", 0);
   private Command backCommand = new Command("Back", 1);

   public FacebookPanel(String appId, String clientId, String redirectUri, String baseUrl, FacebookFriendsListener callback) throws ShareException {
      this.appId = appId;
      this.clientId = clientId;
      this.redirectUri = redirectUri;
      this.baseUrl = baseUrl;
      this.callback = callback;
      this.setLayout(new BorderLayoutManager());
      System.out.println(new StringBuffer().append("facebookBaseUrl").append(baseUrl).toString());
      this.authorized = FacebookClient.checkAuthorized(appId, baseUrl);
      this.initialize(appId);
   }

   /**
    * Adds Connect only when the panel is on a display and not authorized; an authorized panel
    * registers nothing here.
    */
   public final void registerCommands() {
      Display display;
      if((display = this.getDisplay()) != null && !this.authorized) {
         display.addCommand(this.connectCommand);
         display.setCommandListener(this);
      }

   }

   protected final void initialize(String uid) {
      Log.debug("Initialzing facebook");
      if(!this.authorized) {
         // Repeated calls while unauthorized return here, so the label and the callback
         // notification happen only once.
         if(this.authorizeLabel != null) {
            return;
         }

         this.setLayout(new BorderLayoutManager());
         String message = Strings.format("Please press Connect to authorize this application to post greetings on your friends\' wall in Facebook.This is required only once and would open Facebook authorization page in phone\'s default  browser.", BaseApp.getInstance().getName());
         this.authorizeLabel = new TextBlock(message, 15, 25);
         TextFont font = TextFont.createFont(0, 0, 0);
         this.authorizeLabel.getUnselectedStyle().setFont(font);
         this.authorizeLabel.setSelectedStyle(this.authorizeLabel.getUnselectedStyle());
         this.authorizeLabel.setFocusable(false);
         this.setScrollable(false);
         this.add("Center", this.authorizeLabel);
         Log.log(new StringBuffer().append("Uid is").append(uid).toString(), 2);
         // A null array tells the callback that no friends will be loaded in this state.
         this.callback.onFriendsLoaded(null);
      } else {
         this.facebookApi = new FacebookClient(this.baseUrl);
         this.contactList = new FilterableList();
         this.contactListView = new FilterListView(this.contactList);
         this.contactListView.setViewFactory(new ListItemRenderer(this));
         this.contactListView.setCommandListener(this);
         this.contactListView.setSelectionListener(this);
         this.contactListView.setFilterListener(this);
         // For example, appId "42" gives apiBaseUrl followed by "friends/?appid=42".
         String friendsUrl = new StringBuffer().append(FacebookClient.apiBaseUrl).append("friends/?appid=").append(this.appId).toString();
         Log.debug(new StringBuffer().append("Friends URL ").append(friendsUrl).toString());
         // The response is parsed by FriendsResponseHandler using facebookApi; this panel is
         // passed as the listener for the request.
         HttpClient.requestAsync(friendsUrl, null, null, new FriendsResponseHandler(this.facebookApi), this);
         this.setActive(true);
         // The layout pass is queued on the UI thread instead of running on the caller's thread.
         UiThread.getInstance().callSerially(new LayoutTask(this));
      }
   }

   public final void onCommand(CommandEvent event) {
      Command command;
      if((command = event.getCommand()) != null) {
         // Priority 2 is Connect; the post and back commands use priorities 0 and 1 and fall
         // through both branches.
         if(command.getPriority() == 2) {
            try {
               try {
                  // Opens the OAuth authorization page in the phone's browser
                  StringBuffer buffer;
                  (buffer = new StringBuffer()).append("https://graph.facebook.com/oauth/authorize");
                  buffer.append("?client_id=").append(this.clientId);
                  buffer.append("&redirect_uri=").append(this.redirectUri);
                  buffer.append("?uid=").append(this.appId);
                  buffer.append("&scope=").append("offline_access,publish_stream");
                  buffer.append("&display=wap");
                  Log.log(buffer.toString(), 2);
                  String url;
                  Log.log(url = buffer.toString(), 2);
                  BaseApp.getInstance().getMidlet().platformRequest(url);
               } catch (SecurityException e) {
                  Dialogs.show(this.permissionDeniedTitle, this.permissionDeniedMessage, "Ok", "");
                  ErrorLog.report(e);
               } catch (Exception e) {
                  Dialogs.show(this.browserErrorTitle, this.browserErrorMessage, "Ok", "");
                  ErrorLog.report(e);
               }

               // Refresh is added even when the browser could not be launched, so the user can
               // check authorization again.
               this.getDisplay().addCommand(this.refreshCommand);
               return;
            } catch (Exception e) {
               this.onError(-1, e);
               return;
            }
         }

         if(command.getPriority() == 3) {
            Log.log("Facebook Refreshed", 2);
            (new FacebookAuthCheckThread(this)).start();
            BusyScreen.showBusyMessage(BaseApp.getInstance().getWaitCursor(), "Loading Contacts ...");
            // The branch uses authorized as it stands right after the thread is started.
            if(this.authorized) {
               this.getDisplay().removeCommand(this.connectCommand);
               this.getDisplay().removeCommand(this.refreshCommand);
               // Back is removed and added again so that it follows Post.
               this.getDisplay().removeCommand(this.backCommand);
               this.getDisplay().addCommand(this.postCommand);
               this.getDisplay().addCommand(this.backCommand);
            } else {
               Dialogs dialog = new Dialogs("Info");
               TextBlock text;
               (text = new TextBlock(Strings.format("This application is not yet authorized on Facebook. Please press Connect and authorize this application to post greetings on your friends\' wall in Facebook.", BaseApp.getInstance().getName()), 15, 25)).setFocusable(false);
               dialog.add(text);
               dialog.addCommand(new Command("OK"));
               dialog.setAutoDispose(true);
               dialog.show();
            }

            // Only the Refresh event is consumed; Connect returns earlier.
            event.consume();
         }
      } else if(this.authorized && event.getSource() == this.contactListView.getListComponent()) {
         ItemList list;
         int selectedIndex;
         // Toggles the selected friend in the contact list
         if((selectedIndex = (list = (ItemList)this.contactListView.getItemList()).getSelectedIndex()) >= 0) {
            Object item = list.getItem(selectedIndex);
            // Each selection toggles the item, so selecting it twice leaves contactList unchanged.
            if(this.contactList.containsItem(item)) {
               this.contactList.removeItem(item);
            } else {
               this.contactList.addItem(item);
            }
         }
      } else {
         Log.log("Facebook.actionPerformed should not ever come here", 1);
      }

   }

   /**
    * Null while unauthorized, because contactList is only created in the authorized branch of
    * initialize.
    */
   public final Vector getContacts() {
      return this.contactList == null?null:this.contactList.getItems();
   }

   public final void selectionChanged(int type, int position) {
   }

   public final void onFriendsLoaded(FacebookFriend[] friends) {
      // Loaded friends are applied on the UI thread through ItemsUpdateTask.
      UiThread.getInstance().callSerially(new ItemsUpdateTask(this, friends));
   }

   public final void dataChanged(int type, int position) {
      // With no filter text at all the list is left untouched.
      if(this.contactListView.getFilterText() == null) {
         return;
      }

      String filterText = this.contactListView.getFilterText().toLowerCase();
      // For example, filter text "ab" with type 1 at position 1 gives true, since 1 equals the
      // length minus 1; the flag is passed to filter.
      boolean appended = type == 1 && position == filterText.length() - 1;
      if(filterText != null && filterText.length() > 0) {
         this.contactList.filter(new NameFilter(this, filterText), appended);
      } else {
         // An empty filter clears filtering by passing a null filter.
         this.contactList.filter(null, false);
      }

   }

   /**
    * Errors are dropped when no callback is set.
    */
   public final void onError(int code, Throwable error) {
      if(this.callback != null) {
         this.callback.onError(code, error);
      }

   }

   public final boolean isAuthorized() {
      return this.authorized;
   }
}
