// Stand-in for JSR-184 (M3G) javax.microedition.m3g.PolygonMode: takes the culling mode; nothing reads it back.
package javax.microedition.m3g;

public class PolygonMode extends Object3D {
    public void setCulling(int culling) { }
}
