/*
 * Calls initialize on the screen in a background thread. The busy screen is hidden afterwards only
 * when the share mode has bit 1 or bit 2 set; otherwise it stays up.
 */
package unnamed;

final class ShowLoader extends Thread {
	private final ShareScreen screen;

	ShowLoader(ShareScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		yield();
		screen.initialize();
		if ((ShareScreen.getShareMode(this.screen) & 1)==1
					|| (ShareScreen.getShareMode(this.screen) & 2)==2) {
				BusyScreen.hideBusy();
		}
	}

}
