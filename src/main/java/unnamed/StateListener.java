package unnamed;

/**
 * Chosen by deliverState according to the item's isActive state.
 */
public interface StateListener {

	public abstract void itemActivated(Item item);

	public abstract void itemDeactivated(Item item);
}
