package unnamed;

/**
 * Lays the children out in one row (axis 1) or one column (axis 2), each at its preferred size
 * along the axis and stretched across it.
 */
public final class BoxLayout extends BaseLayoutManager
{
    private final int axis;

    public BoxLayout(int axis)
    {
        this.axis = axis;
    }

    public void layoutContainer(LayoutContainer parent)
    {
        Style style = parent.getMargins();
        boolean rtl = parent.isRightToLeft();
        int left = style.getPadding(rtl, 1);
        int top = style.getPadding(false, 0);
        // Width and height are the inner size less the padding on both sides; children are placed
        // inside that area.
        int width = parent.getInnerWidth() - left - style.getPadding(rtl, 3);
        int height = parent.getInnerHeight() - top - style.getPadding(false, 2);
        // x is an offset from left, while y is an absolute position; each advances by one child's
        // margins plus its size.
        int x = 0;
        int y = top;
        int count = parent.getComponentCount();
        for (int i = 0; i < count; i++)
        {
            Item item = parent.getComponentAt(i);
            Style m = item.getMargins();
            int ml = m.getMargin(false, 1);
            int mr = m.getMargin(false, 3);
            int mt = m.getMargin(false, 0);
            int mb = m.getMargin(false, 2);
            if (axis == 1)
            {
                int w = item.getPreferredWidth();
                item.setWidth(w);
                item.setHeight(height - mt - mb);
                item.setY(top + mt);
                // Right to left, children fill from the right edge: with left 2, width 100, a
                // first child 30 wide and mr 5, x = 2 + 100 - 0 - 5 - 30 = 67.
                if (rtl)
                    item.setX(left + width - x - mr - w);
                else
                    item.setX(left + x + ml);
                x += ml + w + mr;
            }
            else
            {
                int h = item.getPreferredHeight();
                item.setWidth(width - ml - mr);
                item.setHeight(h);
                item.setX(left + m.getMargin(rtl, 1));
                item.setY(y + mt);
                y += mt + h + mb;
            }
        }
    }

    /**
     * Sizes add up along the axis and the largest sets the other size, margins included, before
     * the container's padding is added: two children 30 and 40 wide with margins 2 + 2 give w = 76
     * in a row.
     */
    public Dimension preferredLayoutSize(LayoutContainer parent)
    {
        int w = 0;
        int h = 0;
        int count = parent.getComponentCount();
        for (int i = 0; i < count; i++)
        {
            Item item = parent.getComponentAt(i);
            Style m = item.getMargins();
            int iw = item.getPreferredWidth() + m.getMargin(false, 1) + m.getMargin(false, 3);
            int ih = item.getPreferredHeight() + m.getMargin(false, 0) + m.getMargin(false, 2);
            if (axis == 1)
            {
                w += iw;
                h = Math.max(h, ih);
            }
            else
            {
                h += ih;
                w = Math.max(w, iw);
            }
        }
        Style style = parent.getMargins();
        return new Dimension(w + style.getPadding(false, 1) + style.getPadding(false, 3),
                h + style.getPadding(false, 0) + style.getPadding(false, 2));
    }
}
