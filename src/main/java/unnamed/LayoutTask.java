package unnamed;

final class LayoutTask implements Runnable {
	private final FacebookPanel owner;
	
	LayoutTask(FacebookPanel owner) {
		this.owner = owner;
	}

	/**
	 * Clears the layout, puts the list view in the center and repaints.
	 */
	public final void run() {
		owner.resetLayout();
		owner.add((Object) "Center", (Event) owner.listView);
		owner.repaint();
	}
}
