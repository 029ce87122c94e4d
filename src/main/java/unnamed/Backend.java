package unnamed;

/**
 * Platform implementation behind the toolkit: every drawing, font and image call takes the native
 * target, font or image object first. ImageDrawer implements it for MIDP.
 */
public abstract class Backend
{
    /** Anchor set around anchored fills; kept here for the whole backend. */
    private int anchor;

    /**
     * Stored state only: drawImageAnchored takes its own anchor argument instead of reading this
     * one.
     */
    public int getAnchor()
    {
        return anchor;
    }

    public void setAnchor(int anchor)
    {
        this.anchor = anchor;
    }

    /**
     * g is always the native target; this class never checks or converts it.
     */
    public abstract void setColor(Object g, int rgb);

    public abstract void setNativeFont(Object g, Object font);

    public abstract int getClipX(Object g);

    public abstract int getClipY(Object g);

    public abstract int getClipWidth(Object g);

    public abstract int getClipHeight(Object g);

    public abstract void clipRect(Object g, int x, int y, int w, int h);

    public abstract void setClip(Object g, int x, int y, int w, int h);

    public abstract void drawLine(Object g, int x1, int y1, int x2, int y2);

    public abstract void fillRect(Object g, int x, int y, int w, int h);

    public abstract void drawRect(Object g, int x, int y, int w, int h);

    public abstract void drawRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH);

    public abstract void fillRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH);

    public abstract void fillArc(Object g, int x, int y, int w, int h, int start, int arc);

    public abstract void drawArc(Object g, int x, int y, int w, int h, int start, int arc);

    public abstract void fillTriangle(Object g, int x1, int y1, int x2, int y2, int x3, int y3);

    public abstract void drawString(Object g, String s, int x, int y);

    /**
     * The anchor is passed on each call, independent of the stored anchor.
     */
    public abstract void drawImageAnchored(Object g, Object img, int x, int y, int anchor);

    /**
     * Goes through drawSvgImage, so an implementation that knows scalable images draws them too.
     */
    public void drawImage(Object g, Object img, int x, int y)
    {
        drawSvgImage(g, img, x, y);
    }

    public abstract void drawSvgImage(Object g, Object img, int x, int y);

    public abstract void drawRGB(Object g, int[] rgb, int offset, int x, int y, int w, int h, boolean alpha);

    /** Copies an area of the target itself. */
    public abstract void drawRegion(Object g, int srcX, int srcY, int dstX, int dstY, int w, int h);

    public abstract void drawRegionTransformed(Object g, int srcX, int srcY, int dstX, int dstY, int w, int h,
            float rotation, float scale, float offsetX);

    public abstract void drawRegionFlipped(Object g, int srcX, int srcY, int dstX, int dstY, int w, int h,
            boolean flipHorizontal);

    /**
     * The returned object is the native font that setNativeFont and the width and metric calls
     * below expect.
     */
    public abstract Object createFont(int face, int style, int size);

    /**
     * Width and metric calls take the native font, not a graphics target.
     */
    public abstract int stringWidth(Object font, String s);

    public abstract int charsWidth(Object font, char[] chars, int offset, int length);

    public abstract int charWidth(Object font, char ch);

    public abstract int getHeight(Object font);

    public abstract int getFace(Object font);

    public abstract int getSize(Object font);

    public abstract int getStyle(Object font);

    /** Decodes PNG or JPEG bytes into a native image. */
    public abstract Object createImage(byte[] data, int offset, int length);

    /** A mutable native image filled with one colour. */
    public abstract Object createImage(int width, int height, int fillArgb);

    /**
     * Works on native images from either createImage or setViewportSize.
     */
    public abstract int getImageWidth(Object img);

    public abstract int getImageHeight(Object img);

    /** Returns the image brought to the given size. */
    public abstract Object setViewportSize(Object img, int w, int h);
}
