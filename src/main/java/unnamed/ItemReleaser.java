package unnamed;

final class ItemReleaser extends PanelForm {

	private String itemKey;
	private HtmlView host;

	ItemReleaser(String s, HtmlView browserEngine, String s2) {
		super(s);
		itemKey = s2;
		host = browserEngine;
	}

	/**
	 * Activates the item stored under itemKey first, then passes the release on to the base class
	 * as a press.
	 */
	public final void pointerReleased(int x, int y) {
		removeItem();
		super.pointerPressed(x, y);
	}

	final void removeItem() {
		Item item;
		if((item = (Item)host.getItemTable().get(itemKey)) != null) {
			host.activateItem(item);
		}
	}

}
