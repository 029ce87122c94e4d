// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Background: stores colour, image, modes, crop.
package javax.microedition.m3g;

public class Background extends Object3D {
    public static final int BORDER = 32;
    public static final int REPEAT = 33;

    private int color;
    private Image2D image;
    private int modeX = BORDER, modeY = BORDER;
    private int[] crop = new int[4];

    public void setColor(int argb) { color = argb; }

    public int getColor() { return color; }

    public void setImage(Image2D image) {
        this.image = image;
        if (image != null) crop = new int[] { 0, 0, image.getWidth(), image.getHeight() };
    }

    public Image2D getImage() { return image; }

    public void setImageMode(int modeX, int modeY) { this.modeX = modeX; this.modeY = modeY; }

    public int getImageModeX() { return modeX; }

    public int getImageModeY() { return modeY; }

    public void setCrop(int x, int y, int width, int height) { crop = new int[] { x, y, width, height }; }

    public int getCropWidth() { return crop[2]; }

    public int getCropHeight() { return crop[3]; }
}
