package unnamed;

/**
 * Puts the Twitter friend list in place of the page's content on the UI thread.
 */
final class TwitterInitTask implements Runnable {
	private final TwitterPage page;

	TwitterInitTask(TwitterPage page) {
		this.page = page;
	}

	public final void run() {
		// Removes the old content so the friend list alone fills the page.
		page.removeAll();
		page.add("Center", page.friendListView);
		page.repaint();
	}
}
