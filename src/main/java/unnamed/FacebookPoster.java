/*
 * Runs the Facebook wall post for the given posts and message on its own thread, through
 * ShareScreen.postToFacebookWall. The outcome goes into results[0]. A false result or any
 * Throwable shows an error dialog, and the busy screen is hidden at the end.
 */
package unnamed;

import java.util.Vector;

final class FacebookPoster extends Thread {
	/**
	 * One-element array that the caller reads after the thread ends. It is left unchanged when the
	 * post call throws.
	 */
	private final boolean[] results;

	private final Vector posts;
	private final String message;
	private final ShareScreen screen;

	FacebookPoster(ShareScreen screen, boolean[] results, Vector posts,
			String message) {

		this.results = results;
		this.screen = screen;
		this.posts = posts;
		this.message = message;
	}

	public final void run() {
		yield();
		try {
			this.results[0] = ShareScreen.postToFacebookWall(this.screen,
					this.posts, this.message);
			if (!this.results[0]) {
				Dialogs.show("Unable to post to Facebook",
						"Error : Unable to post the greetings to Facebook wall. Please try again.",
						"Ok", "");
			}

		} catch (SecurityException e) {
			ErrorLog.record(e);
			Dialogs.show("Facebook connect permission denied",
					"Error : Unable to post the greetings to Facebook wall. Please try again.",
					"Ok", "");

		} catch (Throwable t) {
			ErrorLog.record(t);
			Dialogs.show("Unable to post to Facebook",
					"Error : Unable to post the greetings to Facebook wall. Please try again.",
					"Ok", "");
		}

		// Reached on every path, because every Throwable is caught above.
		BusyScreen.hideBusy();
	}

}
