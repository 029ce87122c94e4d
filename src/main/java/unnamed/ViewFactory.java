package unnamed;

/**
 * Creates the events shown for an item, or a default one when there is no data.
 */
public interface ViewFactory {
	Event create(GameCanvas2 screen, Object data, int approxWidth, boolean highlight);
	Event createDefault();
}
