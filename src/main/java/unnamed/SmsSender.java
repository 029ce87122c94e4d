package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * Sends the card link by SMS on its own thread and reports success through results[0].
 */
final class SmsSender extends Thread {
	private final boolean[] results;
	private final Vector recipients;
	private final String url;
	private final ShareScreen screen;

	SmsSender(ShareScreen screen, boolean[] results, Vector recipients, String url) {
		this.screen = screen;
		this.results = results;
		this.recipients = recipients;
		this.url = url;
	}

	public final void run() {
		// Gives other threads a chance to run before sending starts.
		yield();
		try {
			// When sending fails, results[0] keeps its earlier value.
			this.results[0] = ShareScreen.sendSms(this.screen, this.recipients, this.url);
		} catch (SecurityException e) {
			ErrorLog.record(e);
			Dialogs.show("Messaging permission denied",
					"Permission denied : Messaging permission is required to send greetings by SMS. Please grant permissions and try again.",
					"Ok", "");
		} catch (IOException e) {
			ErrorLog.record(e);
			Dialogs.show("Unable to send SMS",
					"Error : Unable to send the greetings by SMS. Please try again.",
					"Ok", "");
		}
		// Reached after success and after either handled failure.
		BusyScreen.hideBusy();
	}
}
