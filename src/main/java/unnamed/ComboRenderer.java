package unnamed;

/**
 * Renderer of a GroupedComboBox: in text mode String entries are group headers and the other
 * entries are indented under them; chosen entries are marked.
 */
class ComboRenderer extends ListRenderer
{
    private final ComboListModel model;
    private boolean textItems;

    ComboRenderer(ComboListModel model)
    {
        super(false);
        this.model = model;
    }

    void setTextItems(boolean textItems)
    {
        this.textItems = textItems;
    }

    public Item create(Container list, Object value, int index, boolean selected)
    {
        super.create(list, value, index, selected);
        // The indent is applied before the chosen mark, so a chosen entry reads "*   name".
        if (textItems && !(value instanceof String))
        {
            setText("  " + getText());
        }
        if (value != null && model.isChosen(value))
        {
            setText("* " + getText());
        }
        // The renderer returns itself, so each call overwrites the text set by the previous call.
        return this;
    }
}
