package unnamed;

/**
 * The virtual keyboard's glass pane: while a key is pressed, its text is drawn enlarged in a box
 * just above it.
 */
final class TooltipController implements Painter
{
    private final VirtualKeyboard keyboard;
    private Button key;

    TooltipController(VirtualKeyboard keyboard)
    {
        this.keyboard = keyboard;
    }

    /**
     * Shows the tooltip for key; a key already shown is not drawn again.
     */
    void show(Button key)
    {
        // Keys are compared by text, so another key with the same label keeps the old one shown; a
        // null key clears it.
        if (this.key != null && key != null && key.getText() != null && key.getText().equals(this.key.getText()))
        {
            return;
        }
        this.key = key;
        keyboard.repaint();
    }

    static void hide(TooltipController tooltip)
    {
        if (tooltip.key != null)
        {
            tooltip.key = null;
            tooltip.keyboard.repaint();
        }
    }

    public void paintBackground(TranslatedGraphics g, Rectangle area)
    {
        // Read once so the checks and the drawing use the same key.
        Button k = key;
        if (k == null || k.getText() == null)
        {
            return;
        }
        TextFont font = TextFont.createFont(0, 1, 16);
        int w = Math.max(k.getWidth(), font.stringWidth(k.getText()) + 8);
        int h = font.getHeight() + 8;
        int x = k.getAbsoluteX() + (k.getWidth() - w) / 2;
        // Clamped to 0, so a key near the top gets a box that overlaps it.
        int y = Math.max(0, k.getAbsoluteY() - h);
        g.setColor(0xffffff);
        g.fillRect(x, y, w, h);
        g.setColor(0x000000);
        g.drawRect(x, y, w - 1, h - 1);
        g.setFont(font);
        g.drawString(k.getText(), x + (w - font.stringWidth(k.getText())) / 2, y + 4);
    }
}
