// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Material: stores its colours.
package javax.microedition.m3g;

public class Material extends Object3D {
    public static final int AMBIENT = 1024;

    private int[] colors = { 0x333333, 0xFFCCCCCC, 0, 0 };

    /**
     * Bad targets are ignored here; M3G rejects them.
     */
    public void setColor(int target, int argb) {
        for (int i = 0; i < 4; i++) if ((target & (AMBIENT << i)) != 0) colors[i] = argb;
    }

    public int getColor(int target) {
        for (int i = 0; i < 4; i++) if (target == (AMBIENT << i)) return colors[i];
        throw new IllegalArgumentException();
    }

    void copied() {
        super.copied();
        colors = (int[]) colors.clone();
    }
}
