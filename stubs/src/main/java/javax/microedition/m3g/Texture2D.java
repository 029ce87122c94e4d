// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Texture2D: holds its image and settings.
package javax.microedition.m3g;

public class Texture2D extends Transformable {
    public static final int FILTER_LINEAR = 209;
    public static final int FILTER_NEAREST = 210;
    public static final int FUNC_DECAL = 226;
    public static final int FUNC_MODULATE = 227;

    private Image2D image;
    private int imageFilter = FILTER_NEAREST;
    private int blending = FUNC_MODULATE;

    /**
     * Non-power-of-two images pass here; M3G rejects them.
     */
    public Texture2D(Image2D image) {
        if (image == null) throw new NullPointerException();
        this.image = image;
    }

    public Image2D getImage() { return image; }

    public void setFiltering(int levelFilter, int imageFilter) {
        this.imageFilter = imageFilter;
    }

    public int getImageFilter() { return imageFilter; }

    public void setBlending(int func) { blending = func; }

    public int getBlending() { return blending; }
}
