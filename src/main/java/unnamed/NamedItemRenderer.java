package unnamed;

/**
 * Renders the rows of the Twitter friend list with one reused CheckItem: the friend's name,
 * ticked when the page's friendModel holds the friend.
 */
final class NamedItemRenderer extends CheckItem implements ViewFactory {
	private final TwitterPage owner;

	NamedItemRenderer(TwitterPage owner) {
		this.owner = owner;
	}

	public final Item create(Container container, Object item, int index, boolean selected) {
		// The item must be a friend entry.
		setText(((TwitterFriend) item).getName());
		// One CheckItem serves every row, so it reflects only the last row requested.
		setSelected(this.owner.friendModel.containsItem(item));
		return this;
	}

	public final Item createDefault() {
		// Unlike create, this makes a new label on every call.
		Label panel = new Label("");
		panel.getMargins().setTransparency(100);
		return panel;
	}
}
