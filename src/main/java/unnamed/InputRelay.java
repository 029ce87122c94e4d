package unnamed;

/**
 * Forwards data changes to the list and repaints it on any selection change, ignoring the
 * indices.
 */
final class InputRelay implements SelectionListener, DataChangeListener {

	public final void dataChanged(int i, int j) {
		list.onDataChanged(i, j);
	}

	public final void selectionChanged(int i, int j) {
		list.repaint();
	}

	private InputRelay(Container list, byte byte1) {
		this.list = list;
	}

	InputRelay(Container list) {
		this(list, (byte) 0);
	}

	private final Container list;
}
