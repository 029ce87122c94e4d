/*
 * Shows an advertisement fetched over HTTP behind a busy message. The first time the screen is
 * shown it starts a LoaderThread and shows the wait cursor with loadingText. Fetching follows 3xx
 * responses that carry a Location header by calling itself again. A 2xx image is read fully and
 * shown as a Label with Back, save and Exit commands; 2xx HTML is shown in an HtmlView whose
 * status callbacks later end loading. Any other content type, status or exception ends loading and
 * returns to the previous scene. setupCommands must have run first, because the command fields are
 * null until it does.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class AdvertisementScreen extends BusyScreen implements ThemeEventListener {
   String adUrl;
   String loadingText;
   String errorMessage;
   private Command backCommand;
   private Command exitCommand;

   public AdvertisementScreen(String title, String message) {
      super("Advertisement", null, null);
      this.getContentPane().setPadding(0);
      this.adUrl = Config.adUrl();
   }

   public final void onShown(boolean firstTime) {
      // Loading starts on a separate thread the first time the screen is shown, while the busy
      // message is displayed.
      if(firstTime) {
         (new LoaderThread(this)).start();
         BusyScreen.showBusyMessage(BaseApp.getInstance().getWaitCursor(), this.loadingText);
      }

   }

   /**
    * Hides the busy indicator and yields so other threads get a turn before the optional dialog;
    * errorMessage is only shown when it is non-null.
    */
   private void finishLoading() {
      BusyScreen.hideBusy();
      Thread.yield();
      if(this.errorMessage != null) {
         Dialogs.show("Info", this.errorMessage, "Ok", "");
      }

   }

   public final void onCommand(CommandEvent event) {
      if(event.getCommand() == this.exitCommand) {
         BaseApp.getInstance().exit();
      } else if(event.getCommand() == this.backCommand) {
         SceneManager.getInstance().goBack();
      }

   }

   /**
    * Recursive: each redirect opens a new connection, so a chain of n redirects nests n calls
    * before the final response is handled.
    */
   private void fetchAdPage(String url) {
      HttpConnection connection = null;

      try {
         int responseCode;
         String location;
         // Follows redirects recursively
         if((responseCode = (connection = (HttpConnection)Connector.open(url, Connector.READ, false)).getResponseCode()) / 100 == 3
               && (location = connection.getHeaderField("Location")) != null) {
            connection.close();
            connection = null;
            this.fetchAdPage(location);
         }

         // After a followed redirect, connection is null and responseCode still holds the 3xx
         // value, so neither branch below acts and the nested call has already updated the screen.
         if(responseCode / 100 == 2) {
            String contentType = connection.getHeaderField("content-type");
            InputStream stream;
            if((stream = connection.openInputStream()) != null) {
               // A response without a content-type header makes startsWith throw a
               // NullPointerException, which the general Exception handler below turns into
               // finishLoading and goBack.
               if(contentType.startsWith("image")) {
                  try {
                     int size;
                     // available() only sizes the buffer: for example, 300 gives an initial
                     // capacity of 1024, while 5000 gives 5000; the buffer grows either way.
                     if((size = stream.available()) < 1024) {
                        size = 1024;
                     }

                     ByteArrayOutputStream output = new ByteArrayOutputStream(size);
                     byte[] chunk = new byte[1024];

                     int read;
                     // Reads 1024-byte chunks until read returns -1 at end of stream, so the whole
                     // image is in memory before it is decoded.
                     while((read = stream.read(chunk)) > 0) {
                        output.write(chunk, 0, read);
                     }

                     byte[] data = output.toByteArray();
                     ImageAsset image = ImageAsset.createImage(data, 0, data.length);
                     this.add("Center", new Label(image));
                     this.revalidate();
                     // Commands are only added once the image is in place; the order Back, save,
                     // Exit is the order they are added to the screen.
                     this.addCommand(this.backCommand);
                     this.addCommand(new SaveImageCommand(this, data, "Cardz"));
                     this.addCommand(this.exitCommand);
                     this.finishLoading();
                  } catch (IOException e) {
                     e.printStackTrace();
                     this.finishLoading();
                     SceneManager.getInstance().goBack();
                  }
               } else if(contentType.startsWith("text/html")) {
                  HtmlView navigator;
                  (navigator = new HtmlView(new HttpStreamOpener())).setUrl(this.adUrl);
                  navigator.setEventListener(this);
                  this.add("Center", navigator);
                  navigator.setActive(true);
                  this.setFocused(navigator);
               } else {
                  this.finishLoading();
                  SceneManager.getInstance().goBack();
               }

               try {
                  stream.close();
               } catch (IOException e) {
               }
            }
         } else if(connection != null) {
            // Any other status, or a redirect with no Location, ends loading and goes back; a
            // followed redirect has already done so.
            this.finishLoading();
            SceneManager.getInstance().goBack();
         }
      } catch (IOException e) {
         this.finishLoading();
         SceneManager.getInstance().goBack();
         ErrorLog.report(e);
      } catch (Exception e) {
         this.finishLoading();
         SceneManager.getInstance().goBack();
         ErrorLog.report(e);
      } finally {
         // Closes the last connection left open; a connection already closed for a redirect was
         // set to null and is skipped.
         if(connection != null) {
            try {
               connection.close();
            } catch (IOException e) {
            }
         }

      }
   }

   public final void onTitleChanged(String title) {
   }

   public final void onStatusChanged(int status, String message) {
      // Statuses -3, -2, -1 and 4 restore Exit and Back and end loading; status 1 removes both
      // commands; any other status changes nothing.
      if(status != -2 && status != -1 && status != 4 && status != -3) {
         if(status == 1) {
            this.removeCommand(this.backCommand);
            this.removeCommand(this.exitCommand);
         }

      } else {
         Log.debug(new StringBuffer().append("Advertisement screen web call status : ").append(status).toString());
         this.addCommand(this.exitCommand);
         this.addCommand(this.backCommand);
         this.finishLoading();
      }
   }

   public final String prepareUrl(String url) {
      return url;
   }

   public final boolean handleLink(String url) {
      // "ext://" links are opened in the external browser as "http://"
      if(url.startsWith("ext://")) {
         String externalUrl = new StringBuffer().append("http").append(url.substring(3)).toString();

         try {
            BaseApp.getInstance().getMidlet().platformRequest(externalUrl);
         } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
         }

         // Returns false for a link handed to the platform, and true for any other link.
         return false;
      } else {
         return true;
      }
   }

   /**
    * Creates the Exit and Back commands and makes the screen its own command listener; onCommand
    * and fetchAdPage rely on these fields being set.
    */
   static void setupCommands(AdvertisementScreen screen) {
      screen.setLayout(new BorderLayoutManager());
      screen.setScrollable(false);
      screen.exitCommand = new Command("Exit");
      screen.backCommand = new Command("Back");
      screen.setCommandListener(screen);
   }

   static void fetchAdPageFor(AdvertisementScreen screen, String url) {
      screen.fetchAdPage(url);
   }
}
