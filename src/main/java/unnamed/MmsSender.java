package unnamed;

import java.util.Vector;

/**
 * Sends the card image by MMS on its own thread and reports success through results[0].
 */
final class MmsSender extends Thread {
	private final boolean[] results;
	private final Vector recipients;
	private final ShareScreen screen;

	MmsSender(ShareScreen screen, boolean[] results, Vector recipients) {
		this.screen = screen;
		this.results = results;
		this.recipients = recipients;
	}

	public final void run() {
		// Yielding lets the UI thread show the busy state before the send blocks.
		yield();
		try {
			// The caller reads the outcome here. If an exception is thrown, results[0] keeps its
			// previous value.
			this.results[0] = ShareScreen.sendMms(this.screen, this.recipients);
			if (!this.results[0]) {
				Dialogs.show("Unable to send MMS",
						"Error : Unable to send the greetings by MMS. Please try again.",
						"Ok", "");
			}
		} catch (SecurityException e) {
			// SecurityException is caught before Throwable, so a permission denial gets its own
			// message.
			ErrorLog.record(e);
			Dialogs.show("Messaging permission denied",
					"Permission denied : Messaging permission is required to send greetings by MMS. Please grant permissions and try again.",
					"Ok", "");
		} catch (Throwable t) {
			// A phone without multipart messaging fails here too.
			ErrorLog.record(t);
			Dialogs.show("Unable to send MMS",
					"Error : Unable to send the greetings by MMS. Please try again.",
					"Ok", "");
		}
		// Every exception is caught, so the busy indicator is always hidden.
		BusyScreen.hideBusy();
	}
}
