package unnamed;

/**
 * A label: a line of text and/or an icon. Alignment 1 left, 3 right, 4 centre; 2 puts the text
 * below the icon. A started ticker scrolls text that does not fit.
 */
public class Label extends Item
{
    private String text;
    private ImageAsset icon;
    private int alignment = 1;
    private int gap = 2;
    private Ticker ticker;

    public Label()
    {
        // Empty rather than null; hasText treats both as no text.
        this("");
    }

    public Label(String text)
    {
        this.text = text;
        // initName rather than setName, so no overridable method runs during construction.
        initName("Label");
        setFocusable(false);
    }

    public Label(ImageAsset icon)
    {
        // The icon is set after this(""), so the name and focusability still come from
        // Label(String).
        this("");
        this.icon = icon;
    }

    public void setText(String text)
    {
        this.text = text;
        invalidate();
        repaint();
    }

    public String getText()
    {
        return text;
    }

    public void setIcon(ImageAsset icon)
    {
        this.icon = icon;
        invalidate();
        repaint();
    }

    public ImageAsset getIcon()
    {
        return icon;
    }

    public void setAlignment(int alignment)
    {
        this.alignment = alignment;
        repaint();
    }

    /**
     * Gap between icon and text.
     */
    public void setGap(int gap)
    {
        this.gap = gap;
        invalidate();
    }

    /**
     * Scrolls the text by a pixel every delay milliseconds while it is wider than the label.
     */
    public void startTicker(long delay, boolean rightToLeft)
    {
        // Stopping first keeps at most one ticker per label in the animations.
        stopTicker();
        ticker = new Ticker(this, delay, rightToLeft);
        getAnimations().add(ticker);
    }

    public void stopTicker()
    {
        if (ticker != null)
        {
            getAnimations().remove(ticker);
            ticker = null;
            repaint();
        }
    }

    private boolean hasText()
    {
        return text != null && text.length() > 0;
    }

    protected Dimension calcPreferredSize()
    {
        Style s = getStyle();
        TextFont f = getFont();
        int tw = hasText() ? f.stringWidth(text) : 0;
        int th = hasText() ? f.getHeight() : 0;
        int iw = icon == null ? 0 : icon.getWidth();
        int ih = icon == null ? 0 : icon.getHeight();
        int w;
        int h;
        if (alignment == 2)
        {
            w = Math.max(tw, iw);
            // The gap counts only when both icon and text are present. An icon 16 high over text
            // 12 high with gap 2 needs 30.
            h = ih + th + (icon != null && hasText() ? gap : 0);
        }
        else
        {
            w = iw + tw + (icon != null && hasText() ? gap : 0);
            h = Math.max(ih, th);
        }
        // A label with neither text nor icon still gets one line of font height.
        if (h == 0)
            h = f.getHeight();
        return new Dimension(w + s.getPadding(false, 1) + s.getPadding(false, 3), h + s.getPadding(false, 0) + s.getPadding(false, 2));
    }

    protected void paint(TranslatedGraphics g)
    {
        Style s = getCurrentStyle();
        TextFont f = getFont();
        int left = getX() + s.getPadding(isRightToLeft(), 1);
        int top = getY() + s.getPadding(false, 0);
        // Inner width, padding on both sides removed.
        int width = getWidth() - s.getPadding(isRightToLeft(), 1) - s.getPadding(isRightToLeft(), 3);
        int height = getHeight() - s.getPadding(false, 0) - s.getPadding(false, 2);
        int tw = hasText() ? f.stringWidth(text) : 0;
        int th = hasText() ? f.getHeight() : 0;
        int iw = icon == null ? 0 : icon.getWidth();
        int ih = icon == null ? 0 : icon.getHeight();
        if (alignment == 2)
        {
            int y = top + (height - ih - th - (icon != null && hasText() ? gap : 0)) / 2;
            if (icon != null)
            {
                g.drawComponent(icon, left + (width - iw) / 2, y);
                y += ih + gap;
            }
            if (hasText())
                drawText(g, text, left + (width - tw) / 2, y);
            return;
        }
        int content = iw + tw + (icon != null && hasText() ? gap : 0);
        int x = left;
        // 4 centres and 3 right-aligns; any other value stays left. Width 100 with content 40
        // centred starts at left + 30.
        if (alignment == 4)
            x = left + (width - content) / 2;
        else if (alignment == 3)
            x = left + width - content;
        if (icon != null)
        {
            g.drawComponent(icon, x, top + (height - ih) / 2);
            x += iw + gap;
        }
        if (hasText())
        {
            // Scrolls only when the text overflows the space left after the icon. The offset wraps
            // every text width plus 20 pixels. With text 150 wide, offset 170 draws as offset 0.
            if (ticker != null && tw > width - (x - left))
                x -= ticker.offset % (tw + 20);
            drawText(g, text, x, top + (height - th) / 2);
        }
    }

    /**
     * Advances a label's ticker.
     */
    private static final class Ticker implements Paintable
    {
        private final Label label;
        private final long delay;
        private long last;
        int offset;

        Ticker(Label label, long delay, boolean rightToLeft)
        {
            this.label = label;
            // At least 1 ms, so a zero or negative delay still spaces out the steps.
            this.delay = Math.max(1, delay);
        }

        public boolean animate()
        {
            long now = System.currentTimeMillis();
            // True only when the offset moved, which happens at most once per delay.
            if (now - last < delay)
                return false;
            last = now;
            offset++;
            return true;
        }

        public void paint(TranslatedGraphics g)
        {
            label.paint(g);
        }
    }
}
