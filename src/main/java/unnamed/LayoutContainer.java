package unnamed;

import java.util.Vector;

/**
 * An item holding other items, placed by a layout manager; it can scroll its content vertically.
 */
public class LayoutContainer extends Item
{
    private final Vector children = new Vector();
    private BaseLayoutManager layout;
    private boolean scrollable;
    private int scrollY;
    private boolean pagerEnabled = true;
    private boolean built;

    public LayoutContainer()
    {
        this(new FlowLayoutManager());
    }

    public LayoutContainer(BaseLayoutManager layout)
    {
        this.layout = layout;
        initName("Container");
        setFocusable(false);
    }

    public void setLayout(BaseLayoutManager layout)
    {
        this.layout = layout;
        invalidate();
    }

    public void add(Item item)
    {
        add(null, item);
    }

    /**
     * Adds an item, handing the constraint to the layout manager; a container added to one already
     * built is built at once.
     */
    public void add(Object constraint, Item item)
    {
        // An item has at most one parent, so it leaves its old container first. This runs before
        // setParent below, so the old container's remove cannot clear the new parent. Re-adding a
        // child to the same container moves it to the end.
        LayoutContainer old = item.getParent();
        if (old != null)
            old.remove(item);
        layout.addLayoutComponent(constraint, item, this);
        children.addElement(item);
        item.setParent(this);
        // A child takes the container's direction at the moment it is added; a later change
        // reaches it only through setRightToLeftAll.
        item.setRightToLeft(isRightToLeft());
        // Without this, a container added after buildOnce ran would never be built.
        if (built && item instanceof LayoutContainer)
            ((LayoutContainer) item).buildOnce();
        invalidate();
    }

    public void remove(Item item)
    {
        // The layout is told even when the item is not a child here; the parent is cleared only
        // when this container actually held the item.
        layout.removeLayoutComponent(item);
        if (children.removeElement(item))
            item.setParent(null);
        invalidate();
    }

    public void removeAll()
    {
        // Each pass removes the last child, so the loop ends. Scrolling is reset because no
        // content is left.
        while (children.size() > 0)
            remove((Item) children.lastElement());
        scrollY = 0;
    }

    public boolean isAttached(Item item)
    {
        return children.contains(item);
    }

    public int getComponentCount()
    {
        return children.size();
    }

    public Item getComponentAt(int index)
    {
        return (Item) children.elementAt(index);
    }

    final int childCount()
    {
        return children.size();
    }

    final Item childAt(int index)
    {
        return (Item) children.elementAt(index);
    }

    /**
     * The deepest visible item under a screen point, or null.
     */
    public Item findItemAt(int x, int y)
    {
        // Children are searched from last to first because paint draws them in forward order, so
        // the one drawn on top wins the hit.
        for (int i = children.size() - 1; i >= 0; i--)
        {
            Item c = childAt(i);
            if (c.isVisible() && c.containsPoint(x, y))
            {
                // A child container with no hit child of its own returns itself.
                if (c instanceof LayoutContainer)
                {
                    Item inner = ((LayoutContainer) c).findItemAt(x, y);
                    if (inner != null)
                        return inner;
                }
                return c;
            }
        }
        return null;
    }

    /**
     * Width the layout may use.
     */
    public int getInnerWidth()
    {
        return getWidth();
    }

    /**
     * Height the layout may use: the preferred height when scrolling and taller than the bounds.
     */
    public int getInnerHeight()
    {
        // When scrolling, this is never less than the bounds. For example, a height of 100 with a
        // preferred height of 250 gives 250, so scrollY can range from 0 to 150.
        if (scrollable)
            return Math.max(getHeight(), getPreferredHeight());
        return getHeight();
    }

    /**
     * Width kept free beside the content for a scroll bar; no bar is drawn, so 0.
     */
    public int getScrollBarWidth()
    {
        return 0;
    }

    /**
     * Height kept free below the content for a scroll bar; no bar is drawn, so 0.
     */
    public int getScrollBarHeight()
    {
        return 0;
    }

    int getScrollX()
    {
        return 0;
    }

    int getScrollY()
    {
        return scrollY;
    }

    public void setScrollable(boolean scrollable)
    {
        this.scrollable = scrollable;
        // Scrolling is reset so that paint does not keep a stale offset once scrolling is off.
        if (!scrollable)
            scrollY = 0;
    }

    public boolean isScrollable()
    {
        return scrollable;
    }

    /**
     * Sets right-to-left on this container and everything in it.
     */
    public void setRightToLeftAll(boolean rtl)
    {
        setRightToLeft(rtl);
        for (int i = 0; i < children.size(); i++)
        {
            Item c = childAt(i);
            // Nested containers pass the flag down; other items only get their own flag.
            if (c instanceof LayoutContainer)
                ((LayoutContainer) c).setRightToLeftAll(rtl);
            else
                c.setRightToLeft(rtl);
        }
        invalidate();
    }

    /**
     * Uniform padding on all sides.
     */
    public void setPadding(int padding)
    {
        getStyle().setPadding(padding, padding, padding, padding);
        invalidate();
    }

    /**
     * Runs when the screen holding this container is about to show.
     */
    public void buildOnce()
    {
        // The flag is set so that containers added later are built as they are added.
        built = true;
        for (int i = 0; i < children.size(); i++)
        {
            Item c = childAt(i);
            if (c instanceof LayoutContainer)
                ((LayoutContainer) c).buildOnce();
        }
    }

    public void setPagerEnabled(boolean enabled)
    {
        pagerEnabled = enabled;
        // Disabling the pager also disables the item; isPagerBusy reports the opposite of this
        // flag.
        setEnabled(enabled);
    }

    public boolean isPagerBusy()
    {
        return !pagerEnabled;
    }

    protected Dimension calcPreferredSize()
    {
        return layout.preferredLayoutSize(this);
    }

    /**
     * Lays out again now and repaints.
     */
    public void revalidate()
    {
        // With a display, the whole screen is laid out; without one, only this subtree.
        Display d = getDisplay();
        if (d != null)
            d.layoutScreen();
        else
            doLayout();
        repaint();
    }

    /**
     * Places the children, then lets every child container place its own.
     */
    void doLayout()
    {
        // Own children are placed first, because child containers lay out inside the bounds set
        // here. The clamp comes after layout, since the inner height may have shrunk.
        layout.layoutContainer(this);
        if (scrollable)
            clampScroll();
        for (int i = 0; i < children.size(); i++)
        {
            Item c = childAt(i);
            if (c instanceof LayoutContainer)
                ((LayoutContainer) c).doLayout();
        }
    }

    private void clampScroll()
    {
        // The lower bound is checked last, so a negative max still ends at 0. For example, inner
        // 250 and height 100 allow scrollY from 0 to 150.
        int max = getInnerHeight() - getHeight();
        if (scrollY > max)
            scrollY = max;
        if (scrollY < 0)
            scrollY = 0;
    }

    /**
     * Scrolls this container, or the nearest scrolling one above it, so the item shows.
     */
    void scrollToVisible(Item item)
    {
        // A container that does not scroll passes the request up. The request ends at the first
        // scrolling ancestor or at the root.
        if (!scrollable)
        {
            if (getParent() != null)
                getParent().scrollToVisible(item);
            return;
        }
        int top = 0;
        Item c = item;
        // This adds up the y positions of the item and its ancestors below this container, giving
        // the item's top within it.
        while (c != null && c != this)
        {
            top += c.getY();
            c = c.getParent();
        }
        // If the item is not inside this container, nothing changes.
        if (c == null)
            return;
        // This scrolls as little as possible. For example, with height 100, scrollY 0, and an item
        // at top 150 with height 30, scrollY becomes 80 to align the item's bottom edge.
        if (top < scrollY)
            scrollY = top;
        else if (top + item.getHeight() > scrollY + getHeight())
            scrollY = top + item.getHeight() - getHeight();
        clampScroll();
    }

    /**
     * Scrolls by the given amount; false when already at that end.
     */
    boolean scrollBy(int dy)
    {
        if (!scrollable)
            return false;
        int old = scrollY;
        scrollY += dy;
        clampScroll();
        // Returns false when clamping left the position unchanged, as happens at either end.
        return scrollY != old;
    }

    protected void paint(TranslatedGraphics g)
    {
        int dx = getX();
        // Children are drawn shifted up by scrollY. The translation is undone afterwards, so later
        // painting is not offset.
        int dy = getY() - scrollY;
        g.translate(dx, dy);
        for (int i = 0; i < children.size(); i++)
            childAt(i).paintComponent(g);
        g.translate(-dx, -dy);
    }
}
