/*
 * A label that, when the pointer is released, looks up its key in the host view's item table and
 * activates any item found there.
 */
package unnamed;

final class AnchorLabel extends Label {

	private String itemKey;
	private HtmlView host;

	AnchorLabel(String text, HtmlView view, String key) {
		super(text);
		itemKey = key;
		host = view;
	}

	public final void pointerReleased(int x, int y) {
		activateItem();
		super.pointerPressed(x, y);
	}

	final void activateItem() {
		Item item;
		if((item = (Item)host.getItemTable().get(itemKey)) != null) {
			host.activateItem(item);
		}
	}

}
