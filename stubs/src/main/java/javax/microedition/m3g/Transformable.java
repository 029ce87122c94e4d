// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Transformable: keeps the generic matrix M.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
    private Transform matrix = new Transform();

    /** Nothing reads T or R back, so they are not kept. */
    public void setOrientation(float angle, float ax, float ay, float az) { }

    public void setTranslation(float tx, float ty, float tz) { }

    /** Sets the generic matrix M to a copy of t (null: identity). */
    public void setTransform(Transform t) { matrix = t == null ? new Transform() : new Transform(t); }

    /** Copies the generic matrix M (only) into out. */
    public void getTransform(Transform out) { out.set(matrix); }

    void copied() {
        super.copied();
        matrix = new Transform(matrix);
    }
}
