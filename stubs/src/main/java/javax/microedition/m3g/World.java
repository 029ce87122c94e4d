// Stand-in for JSR-184 (M3G) javax.microedition.m3g.World: a group that takes a background; nothing reads it back.
package javax.microedition.m3g;

public class World extends Group {
    public void setBackground(Background background) { }
}
