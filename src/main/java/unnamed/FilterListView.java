package unnamed;

/**
 * A list with a filter field above it: the field's text is what callers filter the list by.
 */
class FilterListView extends LayoutContainer
{
    private final FilterableList model;
    private final TextInputField filterField = new TextInputField();
    private final Container list;

    FilterListView(FilterableList model)
    {
        super(new BorderLayoutManager());
        this.model = model;
        // The list shows the model itself, so filtering the model changes what it shows.
        list = new Container(model);
        add("North", filterField);
        add("Center", list);
    }

    void setViewFactory(ViewFactory renderer)
    {
        list.setViewFactory(renderer);
    }

    /**
     * Told when an item is chosen; the event's source is getListComponent().
     */
    void setCommandListener(ScreenListener listener)
    {
        list.addCommandListener(listener);
    }

    void setSelectionListener(SelectionListener listener)
    {
        list.setSelectionListener(listener);
    }

    /**
     * Told of each change of the filter text.
     */
    void setFilterListener(DataChangeListener listener)
    {
        // Nothing here connects the field to the model; the listener has to call filter with the
        // text.
        filterField.addDataChangeListener(listener);
    }

    Item getListComponent()
    {
        return list;
    }

    ListModel getItemList()
    {
        return model;
    }

    String getFilterText()
    {
        return filterField.getText();
    }
}
