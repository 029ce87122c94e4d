package unnamed;

/**
 * Lets an HtmlView's runDeferred be passed wherever a Runnable is taken.
 */
final class ActionRunner implements Runnable {
	private final HtmlView target;
	ActionRunner(HtmlView view) {
		target = view;
	}
	public final void run() {
		target.runDeferred();
	}
}
