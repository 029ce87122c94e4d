package unnamed;

/**
 * Lets a Navigator's runDeferred be passed wherever a Runnable is taken.
 */
final class ActionRunner implements Runnable {
	private final HtmlView target;
	ActionRunner(HtmlView navigator) {
		target = navigator;
	}
	public final void run() {
		target.runDeferred();
	}
}
