// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Node: parent link, enable flag, alpha factor.
package javax.microedition.m3g;

public abstract class Node extends Transformable {
    Node parent;
    private boolean renderingEnabled = true;
    private float alphaFactor = 1;

    public Node getParent() { return parent; }

    public void setRenderingEnable(boolean enable) { renderingEnabled = enable; }

    public boolean isRenderingEnabled() { return renderingEnabled; }

    /** Stored as given (the real API accepts only 0..1). */
    public void setAlphaFactor(float alpha) { alphaFactor = alpha; }

    public float getAlphaFactor() { return alphaFactor; }

    void copied() {
        super.copied();
        parent = null;
    }
}
