// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Transformable: keeps T, R, S and M apart.
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
    private float[] translation = new float[3];
    private float[] orientation = new float[4];
    private float[] scale = { 1, 1, 1 };
    private Transform matrix = new Transform();

    public void setOrientation(float angle, float ax, float ay, float az) {
        orientation = new float[] { angle, ax, ay, az };
    }

    public void getOrientation(float[] angleAxis) { System.arraycopy(orientation, 0, angleAxis, 0, 4); }

    public void setTranslation(float tx, float ty, float tz) { translation = new float[] { tx, ty, tz }; }

    public void getTranslation(float[] xyz) { System.arraycopy(translation, 0, xyz, 0, 3); }

    public void setScale(float sx, float sy, float sz) { scale = new float[] { sx, sy, sz }; }

    /** Sets the generic matrix M to a copy of t (null: identity). */
    public void setTransform(Transform t) { matrix = t == null ? new Transform() : new Transform(t); }

    /** Copies the generic matrix M (only) into out. */
    public void getTransform(Transform out) { out.set(matrix); }

    /** Copies T R S M into out. */
    public void getCompositeTransform(Transform out) {
        out.setIdentity();
        out.postTranslate(translation[0], translation[1], translation[2]);
        if (orientation[0] != 0) out.postRotate(orientation[0], orientation[1], orientation[2], orientation[3]);
        out.postScale(scale[0], scale[1], scale[2]);
        out.postMultiply(matrix);
    }

    void copied() {
        super.copied();
        translation = (float[]) translation.clone();
        orientation = (float[]) orientation.clone();
        scale = (float[]) scale.clone();
        matrix = new Transform(matrix);
    }
}
