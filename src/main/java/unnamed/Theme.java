package unnamed;

/**
 * The look and feel: draws and measures the combo box, and gives the menu icons, the popup
 * margin and the default tint colour.
 */
public final class Theme
{
    /** Width of the arrow part of a combo box. */
    private static final int ARROW = 10;

    private final ImageAsset[] images = new ImageAsset[3];

    Theme()
    {
    }

    /** Menu icons; index 2 is the "Menu" command's icon, null when none is set. */
    public ImageAsset[] getImages()
    {
        return images;
    }

    /** Extra width given to a popup list beside its items. */
    public int getPopupMargin()
    {
        return 4;
    }

    /** Tint laid over a screen behind a dialog, ARGB. */
    public int getTintColor()
    {
        // Alpha 0x77 is 119 of 255, about 47% opaque black.
        return 0x77000000;
    }

    /** Draws the selected item through the combo box's renderer, and a down arrow on its right. */
    public void paint(TranslatedGraphics g, ComboBox combo)
    {
        Style style = combo.getStyle();
        int left = style.getPadding(combo.isRightToLeft(), 1);
        int top = style.getPadding(false, 0);
        // The cell gets the width left after padding and the arrow, so the arrow starts where the
        // cell ends.
        int width = combo.getWidth() - left - style.getPadding(combo.isRightToLeft(), 3) - ARROW;
        int height = combo.getHeight() - top - style.getPadding(false, 2);
        Object value = combo.getSelectedItem();
        if (value != null)
        {
            Item cell = combo.getViewFactory().create(combo, value, combo.getSelectedIndex(), combo.isActive());
            cell.setX(combo.getX() + left);
            cell.setY(combo.getY() + top);
            cell.setWidth(width);
            cell.setHeight(height);
            cell.paintComponent(g);
        }
        int x = combo.getX() + left + width;
        // Minus 2 centres the 4-pixel-high arrow vertically.
        int y = combo.getY() + top + height / 2 - 2;
        g.setColor(style.getForegroundColor());
        // One pixel inset each side: with ARROW 10 the base runs from x + 1 to x + 9 and the tip
        // is at x + 5.
        g.fillTriangle(x + 1, y, x + ARROW - 1, y, x + ARROW / 2, y + 4);
    }

    /** The widest and tallest item as the renderer draws it, plus the arrow and the padding. */
    public Dimension getPreferredSize(ComboBox combo)
    {
        int width = 0;
        int height = 0;
        ListModel model = combo.getListModel();
        for (int i = 0; i < model.getSize(); i++)
        {
            Item cell = combo.getViewFactory().create(combo, model.getItem(i), i, false);
            width = Math.max(width, cell.getPreferredWidth());
            height = Math.max(height, cell.getPreferredHeight());
        }
        Style style = combo.getStyle();
        // An empty list gives content width 0 and the default font's height.
        return new Dimension(width + ARROW + style.getPadding(false, 1) + style.getPadding(false, 3),
                Math.max(height, TextFont.getDefault().getHeight()) + style.getPadding(false, 0) + style.getPadding(false, 2));
    }
}
