// Stand-in for JSR-184 (M3G) javax.microedition.m3g.PolygonMode: stores the culling mode.
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
    public static final int CULL_BACK = 160;
    public static final int CULL_FRONT = 161;
    public static final int CULL_NONE = 162;

    private int culling = CULL_BACK;

    public void setCulling(int culling) { this.culling = culling; }

    public int getCulling() { return culling; }
}
