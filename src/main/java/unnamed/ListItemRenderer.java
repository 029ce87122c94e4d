/*
 * One CheckItem is reused for every friend row. create sets the friend's name and ticks the box
 * when the owner's contactList contains that friend, then returns itself.
 */
package unnamed;

final class ListItemRenderer extends CheckItem implements ViewFactory {
	private final FacebookPanel owner;

	ListItemRenderer(FacebookPanel owner) {
		this.owner = owner;
	}

	public final Item create(Container container, Object item, int index,

	boolean selected) {
		setText(((FacebookFriend) item).name);
		setSelected(this.owner.contactList
				.containsItem(item));
		return this;
	}

	/**
	 * The default item is an empty label with transparency set to 100.
	 */
	public final Item createDefault() {
		Label panel;
		(panel = new Label("")).getMargins().setTransparency(100);
		return panel;
	}
}
