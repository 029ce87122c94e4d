package unnamed;

public final class ItemListModel extends BaseListModel {

	public ItemListModel(ChainedResources cr, int itemIds[]) {
		resources = cr;
		ids = itemIds;
	}

	public final int getSize() {
		if (ids != null)
			return ids.length;
		return 0;
	}

	/**
	 * Builds a new non-selectable, borderless tile per call; returns null when the id has no
	 * image.
	 */
	public final Object getItem(int i) {
		ImageAsset asset = resources.getTile(ids[i]);
		if (asset != null) {
			TileItem tv = new TileItem(ids[i], null, asset);
			tv.setMode(4);
			tv.setSelectable(false);
			tv.getStyle().setBorder(null);
			tv.getPressedStyle().setBorder(null);
			tv.getSelectedStyle().setBorder(null);
			tv.addCommandListener(new TileActionHandler(this));
			return tv;
		} else {
			return null;
		}
	}

	public final void setSelectedIndex(int i) {
		int j = selected;
		selected = i;
		// Notifies with the old and new index even when they are equal.
		dispatcher.fireSelectionChanged(j, selected);
	}
	public final int getSelectedIndex() { return selected; }

	private ChainedResources resources;
	private int ids[];
	private int selected;
}
