package unnamed;

/**
 * Selects a pressed tile in its model; the index given to the model is the tile's id.
 */
final class TileActionHandler implements ScreenListener
{
    private final ItemListModel model;

    TileActionHandler(ItemListModel model)
    {
        this.model = model;
    }

    public final void onCommand(CommandEvent event)
    {
        // The event source must be a TileItem; any other source throws ClassCastException.
        model.setSelectedIndex(((TileItem) event.getSource()).getId());
    }
}
