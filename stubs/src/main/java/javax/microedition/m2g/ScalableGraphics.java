// Stand-in for JSR-226 javax.microedition.m2g.ScalableGraphics: binds a target and draws nothing.
package javax.microedition.m2g;

public class ScalableGraphics {
    private Object target;

    private ScalableGraphics() { }

    public static ScalableGraphics createInstance() { return new ScalableGraphics(); }

    public void bindTarget(Object target) {
        if (target == null) throw new NullPointerException();
        if (this.target != null) throw new IllegalStateException("target already bound");
        this.target = target;
    }

    public void render(int x, int y, ScalableImage image) {
        if (image == null) throw new NullPointerException();
        if (target == null) throw new IllegalStateException("no target bound");
    }

    public void releaseTarget() {
        if (target == null) throw new IllegalStateException("no target bound");
        target = null;
    }
}
