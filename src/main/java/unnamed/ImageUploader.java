/*
 * Fetches a greeting URL for serverId through ShareScreen.getGreetingUrl on its own thread and
 * stores it in results[0]. A null result, a SecurityException or any other Exception each shows
 * its own dialog, and then the busy screen is hidden.
 */
package unnamed;

final class ImageUploader extends Thread {

	private final String[] results;
	private final int serverId;
	private final ShareScreen screen;

	ImageUploader(ShareScreen screen, String[] results, int serverId) {
		this.screen = screen;
		this.results = results;
		this.serverId = serverId;
	}

	public final void run() {
		try {
			yield();
			this.results[0] = ShareScreen.getGreetingUrl(this.screen,
					this.serverId);
			// A null URL leaves results[0] null for the caller and is reported as a server error.
			if (this.results[0] == null) {
				Dialogs
						.show(
								"Server Error",
								"Server Error : The server is temporarily unavailable. Please try again after sometime.",
								"Ok", "");
			}

		} catch (SecurityException e) {
			ErrorLog.record(e);
			Dialogs
					.show(
							"Web permission denied",
							"Network connection is required to send greetings. You need to restart the application and grant network permissions to send greetings.",
							"Ok", "");

		} catch (Exception e) {
			ErrorLog.record(e);
			Dialogs
					.show(
							"Unable to connect to server",
							"Network Error : Unable to establish  network connection. Please check your network settings.  Network connection is required to send greetings.",
							"Ok", "");

		}
		// Runs after success and after either caught exception.
		BusyScreen.hideBusy();
	}

}
