package unnamed;

/**
 * The look of one item: colours, transparency, background image or gradient, font, border, and
 * the margin (outside) and padding (inside) of each side. Sides: 0 top, 1 left, 2 bottom,
 * 3 right; a right-to-left read swaps 1 and 3. Changes are reported to the listening items.
 */
public class Style
{
    /**
     * Bits of modified, one per attribute group; BG also covers the gradient values and alignment.
     */
    private static final int FG = 1, BG = 2, IMAGE = 4, ALPHA = 8, FONT = 16, MARGIN = 32, PADDING = 64,
            BORDER = 128, MODE = 256;

    private int foregroundColor = 0x000000;
    private int backgroundColor = 0xFFFFFF;
    private int transparency = 255;
    private ImageAsset backgroundImage;
    private byte backgroundMode;
    private byte alignment = (byte) 0xA5;
    private int gradientStart = 0xFFFFFF;
    private int gradientEnd = 0x000000;
    private float gradientCenterX = 0.5f;
    private float gradientCenterY = 0.5f;
    private float gradientRadius = 1f;
    /**
     * The default font is read when the style is created.
     */
    private TextFont font = TextFont.getDefault();
    private Border border;
    private int[] margin = {1, 1, 1, 1};
    private int[] padding = {1, 1, 1, 1};
    /** Bits of the attributes set locally, which merge leaves alone. */
    private int modified;
    private final EventDispatcher listeners = new EventDispatcher();

    public Style()
    {
    }

    /** A copy of every value; the copy has no listeners and counts as unmodified. */
    public Style(Style source)
    {
        // -1 has every bit set, so every group is copied.
        copy(source, -1);
    }

    /**
     * Copies the groups whose bit is in mask. Margin and padding are copied into new arrays, so
     * two styles never share them.
     */
    private void copy(Style s, int mask)
    {
        if ((mask & FG) != 0) foregroundColor = s.foregroundColor;
        if ((mask & BG) != 0)
        {
            backgroundColor = s.backgroundColor;
            gradientStart = s.gradientStart;
            gradientEnd = s.gradientEnd;
            gradientCenterX = s.gradientCenterX;
            gradientCenterY = s.gradientCenterY;
            gradientRadius = s.gradientRadius;
            alignment = s.alignment;
        }
        if ((mask & ALPHA) != 0) transparency = s.transparency;
        if ((mask & IMAGE) != 0) backgroundImage = s.backgroundImage;
        if ((mask & MODE) != 0) backgroundMode = s.backgroundMode;
        if ((mask & FONT) != 0) font = s.font;
        if ((mask & BORDER) != 0) border = s.border;
        if ((mask & MARGIN) != 0) margin = copyOf(s.margin);
        if ((mask & PADDING) != 0) padding = copyOf(s.padding);
    }

    private static int[] copyOf(int[] a)
    {
        int[] c = new int[a.length];
        System.arraycopy(a, 0, c, 0, a.length);
        return c;
    }

    /** Takes the values of theme for every attribute not set locally. */
    public void merge(Style theme)
    {
        // ~modified selects exactly the groups never set locally. Merged values are not reported
        // to the listeners.
        copy(theme, ~modified);
    }

    public boolean isModified()
    {
        return modified != 0;
    }

    /**
     * Every change is reported; override only decides whether it counts as local.
     */
    private void changed(int flag, boolean override, String property)
    {
        if (!override)
        {
            modified |= flag;
        }
        listeners.fireProperty(property, this);
    }

    public void addListener(PropertySink sink)
    {
        listeners.addListener(sink);
    }

    /** Stops reporting changes to the given item. */
    public void removeListener(Object sink)
    {
        listeners.removeListener(sink);
    }

    private static int side(boolean rtl, int side)
    {
        if (rtl && (side == 1 || side == 3))
        {
            // Right-to-left maps side 1 to 3 and 3 to 1; top and bottom stay.
            return 4 - side;
        }
        return side;
    }

    /** Padding of a side. */
    public int getPadding(boolean rtl, int side)
    {
        return padding[side(rtl, side)];
    }

    /** Padding of a side. */
    public int getPadding(int side)
    {
        return padding[side];
    }

    /** Margin of a side. */
    public int getMargin(int side)
    {
        return margin[side];
    }

    /** Margin of a side. */
    public int getMargin(boolean rtl, int side)
    {
        return margin[side(rtl, side)];
    }

    public int getDirectionalMargin(boolean rtl, int side)
    {
        return getMargin(rtl, side);
    }

    /**
     * Arguments come as top, bottom, left, right, but the array is in side order: top, left,
     * bottom, right.
     */
    public void setMargin(int top, int bottom, int left, int right)
    {
        margin = new int[] {top, left, bottom, right};
        changed(MARGIN, false, "margin");
    }

    public void setMargin(int side, int px)
    {
        // Changes the array in place; it is never shared with another style, because copies are
        // separate arrays.
        margin[side] = px;
        changed(MARGIN, false, "margin");
    }

    public void setPadding(int top, int bottom, int left, int right)
    {
        padding = new int[] {top, left, bottom, right};
        changed(PADDING, false, "padding");
    }

    public void setPadding(int side, int px)
    {
        setPadding(side, px, false);
    }

    /** With override the value does not count as set locally. */
    public void setPadding(int side, int px, boolean override)
    {
        // side must be 0 to 3, or the array access throws.
        padding[side] = px;
        changed(PADDING, override, "padding");
    }

    public int getForegroundColor()
    {
        return foregroundColor;
    }

    public void setForegroundColor(int rgb)
    {
        foregroundColor = rgb;
        changed(FG, false, "fgColor");
    }

    public int getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setBackgroundColor(int rgb)
    {
        backgroundColor = rgb;
        // Marks the whole BG group local, so merge no longer takes the theme's gradient or
        // alignment either.
        changed(BG, false, "bgColor");
    }

    /** Background transparency, 0 (none drawn) to 255 (opaque). */
    public byte getBackgroundAlpha()
    {
        // The cast makes values over 127 come back negative, for example 200 as -56; mask with
        // 0xFF to get 0 to 255.
        return (byte) transparency;
    }

    public void setTransparency(int alpha)
    {
        setTransparency(alpha, false);
    }

    public void setTransparency(int alpha, boolean override)
    {
        // Only the low 8 bits are kept; for example, 256 becomes 0 and -1 becomes 255.
        transparency = alpha & 0xFF;
        changed(ALPHA, override, "transparency");
    }

    public ImageAsset getBackgroundImage()
    {
        return backgroundImage;
    }

    public void setBackgroundImage(ImageAsset image)
    {
        setBackgroundImage(image, false);
    }

    /** With internal set (a scaled copy of the same image) the value does not count as set locally. */
    public void setBackgroundImage(ImageAsset image, boolean internal)
    {
        backgroundImage = image;
        changed(IMAGE, internal, "bgImage");
    }

    /**
     * 0 colour, 1 image scaled, 2 tiled, 3 tiled vertically, 4 tiled horizontally, 5 aligned,
     * 6 and 7 vertical and horizontal gradient, 8 radial gradient.
     */
    public byte getBackgroundMode()
    {
        return backgroundMode;
    }

    /** Sets the background mode. */
    public void setBackgroundMode(byte mode)
    {
        backgroundMode = mode;
        changed(MODE, false, "bgType");
    }

    /** Placement of an aligned background image, (byte) 0xA1 to 0xA5. */
    public byte getAlignment()
    {
        return alignment;
    }

    public int getGradientStart()
    {
        return gradientStart;
    }

    public int getGradientEnd()
    {
        return gradientEnd;
    }

    public float getGradientCenterX()
    {
        return gradientCenterX;
    }

    public float getGradientCenterY()
    {
        return gradientCenterY;
    }

    public float getGradientRadius()
    {
        return gradientRadius;
    }

    public TextFont getFont()
    {
        return font;
    }

    public void setFont(TextFont font)
    {
        this.font = font;
        changed(FONT, false, "font");
    }

    public Border getBorder()
    {
        return border;
    }

    /** Sets the border; null for none. */
    public void setBorder(Border border)
    {
        this.border = border;
        changed(BORDER, false, "border");
    }
}
