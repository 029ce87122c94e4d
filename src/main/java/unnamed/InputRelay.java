package unnamed;

/**
 * Forwards data changes to the canvas and repaints it on any selection change, ignoring the
 * indices.
 */
final class InputRelay implements SelectionListener, DataChangeListener {

	public final void dataChanged(int i, int j) {
		canvas.onDataChanged(i, j);
	}

	public final void selectionChanged(int i, int j) {
		canvas.repaint();
	}

	private InputRelay(Container canvas, byte byte1) {
		this.canvas = canvas;
	}

	InputRelay(Container canvas) {
		this(canvas, (byte) 0);
	}

	private final Container canvas;
}
