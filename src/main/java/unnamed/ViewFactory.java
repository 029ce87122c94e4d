/*
 * Builds item views for list values, plus a default item.
 */
package unnamed;

public interface ViewFactory {
	Item create(Container list, Object value, int index, boolean selected);
	Item createDefault();
}
