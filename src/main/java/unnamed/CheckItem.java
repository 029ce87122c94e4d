package unnamed;

/**
 * A button with a check box: release toggles the check, then fires the action.
 */
class CheckItem extends Button
{
    private static final int BOX = 10;
    private boolean selected;

    CheckItem()
    {
        setAlignment(1);
    }

    void setSelected(boolean selected)
    {
        this.selected = selected;
        repaint();
    }

    public void release()
    {
        // The check is toggled before the action fires.
        setSelected(!selected);
        super.release();
    }

    protected Dimension calcPreferredSize()
    {
        Dimension d = super.calcPreferredSize();
        // Width gains the box plus a 4-pixel gap; height is at least BOX + 2, so the box fits with
        // a pixel above and below.
        return new Dimension(d.getWidth() + BOX + 4, Math.max(d.getHeight(), BOX + 2));
    }

    protected void paint(TranslatedGraphics g)
    {
        super.paint(g);
        // The box sits 3 pixels in from the right edge and is centred vertically: a height of 20
        // gives a y offset of 5.
        int x = getX() + getWidth() - BOX - 3;
        int y = getY() + (getHeight() - BOX) / 2;
        g.setColor(getStyle().getForegroundColor());
        g.drawRect(x, y, BOX, BOX);
        if (selected)
        {
            g.drawLine(x + 2, y + BOX / 2, x + BOX / 2, y + BOX - 2);
            g.drawLine(x + BOX / 2, y + BOX - 2, x + BOX - 2, y + 2);
        }
    }
}
