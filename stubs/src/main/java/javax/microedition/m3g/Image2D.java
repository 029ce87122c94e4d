// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Image2D: keeps the size.
package javax.microedition.m3g;

public class Image2D extends Object3D {
    public static final int LUMINANCE = 97;
    public static final int LUMINANCE_ALPHA = 98;
    public static final int RGB = 99;
    public static final int RGBA = 100;

    private final int width, height;

    public Image2D(int format, int width, int height) {
        if (width <= 0 || height <= 0) throw new IllegalArgumentException();
        this.width = width;
        this.height = height;
    }

    /** image is a javax.microedition.lcdui.Image. */
    public Image2D(int format, Object image) {
        // A non-Image throws ClassCastException here, not M3G's IllegalArgumentException.
        this(format, ((javax.microedition.lcdui.Image) image).getWidth(), ((javax.microedition.lcdui.Image) image).getHeight());
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
