/*
 * Background thread that asks FacebookClient whether the panel's app is authorized and stores the
 * answer on the panel. If authorized it initializes the panel; otherwise, or on any exception, it
 * hides the busy screen.
 */
package unnamed;

import java.io.IOException;

final class FacebookAuthCheckThread extends Thread {
	private final FacebookPanel screen;

	FacebookAuthCheckThread(FacebookPanel screen) {
		this.screen = screen;
	}

	public final void run() {
		// Gives other threads a turn before the blocking check starts.
		yield();
		try {
			screen.authorized = FacebookClient.checkAuthorized(screen.appId, screen.baseUrl);
			if (screen.authorized) {
				screen.initialize(screen.appId);
			} else {
				BusyScreen.hideBusy();
			}
		} catch (IOException e) {
				BusyScreen.hideBusy();
				ErrorLog.report(e);
		} catch (Exception e) {
				BusyScreen.hideBusy();
				ErrorLog.report(e);
		}
	}
}
