/*
 * Runnable that clears the panel, puts its contact list view in the centre, and repaints.
 */
package unnamed;

final class LayoutTask implements Runnable {
	private final FacebookPanel owner;
	
	LayoutTask(FacebookPanel owner) {
		this.owner = owner;
	}

	public final void run() {
		owner.removeAll();
		owner.add("Center", owner.contactListView);
		owner.repaint();
	}
}
