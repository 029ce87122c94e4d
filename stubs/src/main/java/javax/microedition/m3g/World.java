// Stand-in for JSR-184 (M3G) javax.microedition.m3g.World: a group with a background.
package javax.microedition.m3g;

public class World extends Group {
    private Background background;

    public void setBackground(Background background) { this.background = background; }

    public Background getBackground() { return background; }
}
