package unnamed;

/**
 * A tile standing for one theme or menu entry; it carries the entry's id.
 */
class TileItem extends Button
{
    private final int id;

    TileItem(int id, String text, ImageAsset icon)
    {
        // Fixed at construction; TileActionHandler hands it to the model as the selected index.
        this.id = id;
        setText(text);
        setIcon(icon);
    }

    int getId()
    {
        return id;
    }

    /**
     * Sets how the content sits in the tile, as an alignment (4 = centred).
     */
    void setMode(int mode)
    {
        setAlignment(mode);
    }

    /**
     * Tiles are never marked as chosen; focus still moves through them, so this keeps nothing.
     */
    void setSelectable(boolean selectable)
    {
    }
}
