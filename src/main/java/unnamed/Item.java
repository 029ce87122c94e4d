package unnamed;

import java.util.Hashtable;

/**
 * A toolkit component: bounds relative to its parent, a preferred size, styles looked up by its
 * name, focus, client properties and the key, pointer and paint hooks subclasses override.
 */
public class Item implements PropertySink
{
    private int x;
    private int y;
    private int width;
    private int height;
    private LayoutContainer parentContainer;
    private Style style;
    private Style selectedStyle;
    private String name;
    private boolean focusable = true;
    private boolean active;
    private boolean visible = true;
    private boolean enabled = true;
    private boolean rightToLeft;
    private Hashtable properties;
    private Dimension preferred;
    private boolean preferredDirty = true;
    private boolean preferredFixed;
    private Item nextFocus;
    private Item previousFocus;
    private Painter painter;

    public Item()
    {
    }

    /**
     * Sets the name without touching styles; for constructors, where overrides must not run.
     */
    final void initName(String name)
    {
        this.name = name;
    }

    public int getX()
    {
        return x;
    }

    public int getY()
    {
        return y;
    }

    public int getWidth()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    public void setX(int x)
    {
        this.x = x;
    }

    public void setY(int y)
    {
        this.y = y;
    }

    public void setWidth(int width)
    {
        this.width = width;
    }

    public void setHeight(int height)
    {
        this.height = height;
    }

    /**
     * X on the screen: the positions of all parents added up, less their scrolling.
     */
    public int getAbsoluteX()
    {
        int ax = x;
        // Each parent adds its own origin and takes off its scroll offset. An item at x 5 in a
        // parent at x 10, scrolled by 3, lands at 12.
        for (LayoutContainer p = parentContainer; p != null; p = p.getParent())
            ax += p.getX() - p.getScrollX();
        return ax;
    }

    public int getAbsoluteY()
    {
        int ay = y;
        for (LayoutContainer p = parentContainer; p != null; p = p.getParent())
            ay += p.getY() - p.getScrollY();
        return ay;
    }

    /**
     * The y of this item on the screen.
     */
    public int getSelectionY()
    {
        return getAbsoluteY();
    }

    /**
     * The bounds of this item.
     */
    public Rectangle getBounds()
    {
        return new Rectangle(x, y, width, height);
    }

    final boolean containsPoint(int ax, int ay)
    {
        int left = getAbsoluteX();
        int top = getAbsoluteY();
        // Left and top edges are inside, right and bottom edges are outside, so an item with zero
        // width or height contains no point.
        return ax >= left && ay >= top && ax < left + width && ay < top + height;
    }

    public int getPreferredWidth()
    {
        return getPreferredSize().getWidth();
    }

    public int getPreferredHeight()
    {
        return getPreferredSize().getHeight();
    }

    final Dimension getPreferredSize()
    {
        // A fixed size is returned as set, even after invalidate. Otherwise the size is recomputed
        // lazily on the first call after it is marked dirty.
        if (!preferredFixed && (preferredDirty || preferred == null))
        {
            // The flag is cleared before calculating, so an invalidate made during
            // calcPreferredSize leaves it dirty for the next call.
            preferredDirty = false;
            preferred = calcPreferredSize();
        }
        return preferred;
    }

    /**
     * Fixes the preferred size; it is no longer worked out from the content.
     */
    public void setPreferredSize(Dimension size)
    {
        preferred = size;
        // Passing null unfixes the size, and the next getPreferredSize works it out from the
        // content again.
        preferredFixed = size != null;
    }

    /**
     * Works out the size this item needs; the base needs only its padding.
     */
    protected Dimension calcPreferredSize()
    {
        Style s = getStyle();
        // Sides 1 and 3 are summed for the width and sides 0 and 2 for the height. Padding 2 on
        // every side gives 4 by 4.
        return new Dimension(s.getPadding(false, 1) + s.getPadding(false, 3), s.getPadding(false, 0) + s.getPadding(false, 2));
    }

    /**
     * Marks the preferred size, and that of every parent, as out of date.
     */
    public void invalidate()
    {
        preferredDirty = true;
        // Walks up to the root so every enclosing container recomputes its size too.
        if (parentContainer != null)
            parentContainer.invalidate();
    }

    public Style getStyle()
    {
        // Cached until setName or reset clears it.
        if (style == null)
        {
            style = Localizer.getInstance().getStyle(getName());
            // Only a named item registers for change notices; an unnamed item's style changes
            // never reach setProperty(String, Style).
            if (getName() != null)
                style.addListener(this);
        }
        return style;
    }

    public Style getMargins()
    {
        return getStyle();
    }

    public Style getUnselectedStyle()
    {
        return getStyle();
    }

    public Style getSelectedStyle()
    {
        if (selectedStyle == null)
        {
            selectedStyle = Localizer.getInstance().getSelectedStyle(getName());
        }
        return selectedStyle;
    }

    public Style getPressedStyle()
    {
        return getSelectedStyle();
    }

    /**
     * Replaces the unselected style.
     */
    public void setUnselectedStyle(Style style)
    {
        this.style = style;
        invalidate();
        repaint();
    }

    public void setSelectedStyle(Style style)
    {
        this.selectedStyle = style;
        repaint();
    }

    /**
     * A style of this item changed.
     */
    public void setProperty(String property, Style source)
    {
        invalidate();
        repaint();
    }

    final Style getCurrentStyle()
    {
        return active ? getSelectedStyle() : getStyle();
    }

    public void setName(String name)
    {
        this.name = name;
        // Both styles are dropped so the next lookup uses the new name.
        style = null;
        selectedStyle = null;
        invalidate();
    }

    public String getName()
    {
        return name;
    }

    public void setStyleName(String name)
    {
        setName(name);
    }

    /**
     * Reads the styles from the theme again.
     */
    public void reset()
    {
        style = null;
        selectedStyle = null;
        invalidate();
    }

    public boolean isRightToLeft()
    {
        return rightToLeft;
    }

    void setRightToLeft(boolean rtl)
    {
        rightToLeft = rtl;
    }

    public LayoutContainer getParent()
    {
        return parentContainer;
    }

    final void setParent(LayoutContainer parent)
    {
        parentContainer = parent;
    }

    public Object getProperty(String key)
    {
        return properties == null ? null : properties.get(key);
    }

    public void setProperty(String key, Object value)
    {
        if (properties == null)
            properties = new Hashtable();
        // A null value removes the key, so getProperty returns null as for a key never set.
        if (value == null)
            properties.remove(key);
        else
            properties.put(key, value);
    }

    public boolean isFocusable()
    {
        // A hidden or disabled item never takes focus, whatever setFocusable was given.
        return focusable && visible && enabled;
    }

    public void setFocusable(boolean focusable)
    {
        this.focusable = focusable;
    }

    public boolean hasFocus()
    {
        return active;
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
        repaint();
    }

    /**
     * Focus moved to or away from this item.
     */
    void focusChanged(boolean gained)
    {
        // Sets the same flag as setActive, which also drives getCurrentStyle and the selected
        // background.
        active = gained;
        repaint();
    }

    /**
     * Sets the focus look without a repaint, for list cells drawn in place.
     */
    final void setActiveState(boolean active)
    {
        this.active = active;
    }

    /**
     * Whether this item uses the game action itself instead of letting the focus move.
     */
    boolean keepsKey(int gameAction)
    {
        return false;
    }

    public void setNextFocus(Item item)
    {
        nextFocus = item;
    }

    public Item getNextFocus()
    {
        return nextFocus;
    }

    public void setPreviousFocus(Item item)
    {
        previousFocus = item;
    }

    public Item getPreviousFocus()
    {
        return previousFocus;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setVisible(boolean visible)
    {
        this.visible = visible;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public boolean isExpanded()
    {
        return isEnabled();
    }

    /**
     * The screen this item is in, or null when it is in none.
     */
    public Display getDisplay()
    {
        Item c = this;
        // Starts with this item, so a Display returns itself.
        while (c != null)
        {
            if (c instanceof Display)
                return (Display) c;
            c = c.getParent();
        }
        return null;
    }

    public void repaint()
    {
        UiThread.getInstance().repaint();
    }

    /**
     * The animations kept running while the screen shows.
     */
    public PaintableList getAnimations()
    {
        return UiThread.getInstance().getAnimations();
    }

    public void keyPressed(int keyCode)
    {
    }

    public void keyReleased(int keyCode)
    {
    }

    public void pointerPressed(int x, int y)
    {
    }

    public void pointerReleased(int x, int y)
    {
    }

    public void pointerDragged(int x, int y)
    {
    }

    /**
     * Draws the content of this item at getX(), getY() of the current translation.
     */
    protected void paint(TranslatedGraphics g)
    {
    }

    /**
     * Background, then content, clipped to the bounds.
     */
    void paintComponent(TranslatedGraphics g)
    {
        // A hidden or empty item draws nothing and leaves the clip as it was.
        if (!visible || width <= 0 || height <= 0)
            return;
        // The clip is saved and restored afterwards, so later siblings are not cut to this item's
        // bounds.
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.clipRect(x, y, width, height);
        // Drawing is skipped when the item lies wholly outside the current clip.
        if (g.getClipWidth() > 0 && g.getClipHeight() > 0)
        {
            paintBackground(g);
            Border border = getCurrentStyle().getBorder();
            if (border != null)
                border.paint(g, this);
            paint(g);
        }
        g.setClip(cx, cy, cw, ch);
    }

    void paintBackground(TranslatedGraphics g)
    {
        // While active, the selected style's background replaces the painter; the border and
        // content are still drawn afterwards.
        if (active)
        {
            Style s = getSelectedStyle();
            if (s != null)
            {
                g.setColor(s.getBackgroundColor());
                g.fillRect(x, y, width, height, s.getBackgroundAlpha());
                return;
            }
        }
        // Created on first use and then kept for this item.
        if (painter == null)
            painter = new BackgroundPainter(this);
        painter.paintBackground(g, new Rectangle(x, y, width, height));
    }

    /**
     * Draws text in the foreground colour and font of the current style.
     */
    final void drawText(TranslatedGraphics g, String text, int tx, int ty)
    {
        Style s = getCurrentStyle();
        g.setColor(s.getForegroundColor());
        g.setFont(getFont());
        g.drawString(text, tx, ty);
    }

    final TextFont getFont()
    {
        TextFont f = getCurrentStyle().getFont();
        // A style without a font falls back to the default font.
        return f == null ? TextFont.getDefault() : f;
    }
}
