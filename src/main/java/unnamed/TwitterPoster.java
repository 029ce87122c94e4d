/*
 * Sends the message as tweets for the given recipients on its own thread, through
 * ShareScreen.tweetGreeting, and stores success in results[0]. A false result, a
 * SecurityException, a ConnectionException and any other Throwable each get their own dialog, and
 * the busy screen is hidden afterwards.
 */
package unnamed;

import java.util.Vector;

final class TwitterPoster extends Thread {
	/**
	 * One-element array that the caller reads after the thread ends. It is left unchanged when the
	 * tweet call throws.
	 */
	private final boolean[] results;
	private final Vector tweets;
	private final String message;
	private final ShareScreen screen;

	TwitterPoster(ShareScreen screen,boolean[] results, Vector tweets, String message) {
		this.results = results;
		this.screen = screen;
		this.tweets = tweets;
		this.message = message;
	}

	public final void run() {
		yield();
		try {
			this.results[0] = ShareScreen.tweetGreeting(this.screen,this.tweets, this.message);
			if (!this.results[0]) {
				Dialogs
						.show(
								"Unable to tweet",
								"Error : Unable to tweet the greetings to Twitter. Please try again.",
								"Ok", "");
			}

		} catch (SecurityException e) {
			ErrorLog.record(e);
			Dialogs
					.show(
							"Twitter connect permission denied",
							"Permission denied: Unable to tweet the greetings. Please grant permissions while sending  greetings.",
							"Ok", "");
		} catch (ConnectionException e) {
			// ConnectionException is caught before Throwable, so it gets the server-down message
			// instead of the general one.
			ErrorLog.record(e);
			Dialogs.show("Unable to tweet",
					"Error : Twitter server down. Please try after some time.",
					"Ok", "");
		} catch (Throwable t) {
			ErrorLog.record(t);
			Dialogs
					.show(
							"Unable to tweet",
							"Error : Unable to tweet the greetings to Twitter. Please try again.",
							"Ok", "");
		}

		// Reached on every path, because every Throwable is caught above.
		BusyScreen.hideBusy();
	}

}
