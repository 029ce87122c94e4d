/*
 * List model over an array of tile ids. Each getItem builds a new, non-selectable, borderless
 * TileItem from the resources, and selection changes are announced through the inherited
 * dispatcher.
 */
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

	public final Object getItem(int i) {
		ImageAsset asset = resources.getTile(ids[i]);
		if (asset != null) {
			TileItem tile = new TileItem(ids[i], null, asset);
			tile.setMode(4);
			tile.setSelectable(false);
			tile.getStyle().setBorder(null);
			tile.getPressedStyle().setBorder(null);
			tile.getSelectedStyle().setBorder(null);
			tile.addCommandListener(new TileActionHandler(this));
			return tile;
		} else {
			// Returned when the resources have no tile for that id. An index outside ids throws
			// instead.
			return null;
		}
	}

	public final void setSelectedIndex(int i) {
		int oldIndex = selected;
		selected = i;
		// Fires (old, new) even when the index is unchanged.
		dispatcher.fireSelectionChanged(oldIndex, selected);
	}
	public final int getSelectedIndex() { return selected; }

	private ChainedResources resources;
	private int ids[];
	private int selected;
}
