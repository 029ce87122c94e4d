package unnamed;

/**
 * A button of an ItemSelector group, of which at most one is selected: release selects it.
 */
class SelectableButton extends Button
{
    /**
     * Diameter in pixels of the round mark at the right edge.
     */
    private static final int MARK = 10;
    private boolean selected;
    private ItemSelector group;

    boolean isSelected()
    {
        return selected;
    }

    void setGroup(ItemSelector group)
    {
        this.group = group;
    }

    /**
     * Selecting a grouped button makes it the group's selection; unselecting leaves the group as
     * it is.
     */
    void setSelected(boolean selected)
    {
        applySelection(selected);
        if (selected && group != null)
        {
            group.select(this);
        }
    }

    /**
     * Sets the state without telling the group, so calling it cannot loop back into select.
     */
    void applySelection(boolean selected)
    {
        this.selected = selected;
        repaint();
    }

    public void release()
    {
        // Releasing a button that is already selected does not unselect it, so a group keeps its
        // selection.
        if (!selected)
        {
            setSelected(true);
        }
        super.release();
    }

    protected Dimension calcPreferredSize()
    {
        Dimension d = super.calcPreferredSize();
        // Room for the mark: width grows by MARK + 4, and height is at least MARK + 2 = 12.
        return new Dimension(d.getWidth() + MARK + 4, Math.max(d.getHeight(), MARK + 2));
    }

    protected void paint(TranslatedGraphics g)
    {
        super.paint(g);
        int x = getX() + getWidth() - MARK - 3;
        int y = getY() + (getHeight() - MARK) / 2;
        g.setColor(getStyle().getForegroundColor());
        g.drawArc(x, y, MARK, MARK, 0, 360);
        if (selected)
        {
            // A filled dot 5 pixels across, inset by 3 inside the ring.
            g.fillArc(x + 3, y + 3, MARK - 5, MARK - 5, 0, 360);
        }
    }
}
