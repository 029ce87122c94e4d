package unnamed;

/**
 * Creates the events shown for an item, or a default one when there is no data.
 */
public interface ViewFactory {
	Item create(Container screen, Object data, int approxWidth, boolean highlight);
	Item createDefault();
}
