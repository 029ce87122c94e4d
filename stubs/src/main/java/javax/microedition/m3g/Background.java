// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Background: takes colour, image, modes and crop; nothing reads them back.
package javax.microedition.m3g;

public class Background extends Object3D {
    public void setColor(int argb) { }

    public void setImage(Image2D image) { }

    public void setImageMode(int modeX, int modeY) { }

    public void setCrop(int x, int y, int width, int height) { }
}
