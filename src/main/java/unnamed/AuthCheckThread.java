/*
 * Runs off the UI thread to ask a TwitterClient, built from the page's base URL, whether the
 * page's app id is authorised. It stores the answer in the page's authorized field, then either
 * initializes the page or hides the busy screen. Any exception also hides the busy screen and goes
 * to ErrorLog.
 */
package unnamed;

import java.io.IOException;

final class AuthCheckThread
    extends Thread {

    private final TwitterPage screen;

    AuthCheckThread(TwitterPage screen) {
        this.screen = screen;
    }

    public final void run() {
        // Gives other threads a turn before the network check starts.
        yield();
        try {
            if(false) {
                throw new IOException("");
            }
            screen.authorized = new TwitterClient(screen.twitterBaseUrl).isAuthorised(screen.appId);
            if(screen.authorized) {
                // already authorized
                screen.initialize(screen.appId);
            }
            else {
                BusyScreen.hideBusy();
            }
        }
        catch (IOException ex) {
            BusyScreen.hideBusy();
            ErrorLog.report(ex);
        }
        catch (Exception ex1) {
            BusyScreen.hideBusy();
            ErrorLog.report(ex1);
        }
    }
}
