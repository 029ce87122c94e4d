package unnamed;

/**
 * Places the children of a layout container and works out the size they need.
 */
public abstract class BaseLayoutManager
{
    public BaseLayoutManager()
    {
    }

    public abstract void layoutContainer(LayoutContainer parent);

    public abstract Dimension preferredLayoutSize(LayoutContainer parent);

    /**
     * Told of an item added with a constraint; layouts without constraints ignore it.
     */
    public void addLayoutComponent(Object constraint, Item item, LayoutContainer parent)
    {
    }

    /**
     * The counterpart of addLayoutComponent; the default keeps nothing, so it has nothing to drop.
     */
    public void removeLayoutComponent(Item item)
    {
    }
}
