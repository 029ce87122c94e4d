// Stand-in for JSR-184 (M3G) javax.microedition.m3g.Transform: a real 4x4 row-major float matrix.
package javax.microedition.m3g;

public class Transform {
    private float[] m = new float[16];

    public Transform() { setIdentity(); }

    public Transform(Transform t) { set(t); }

    public void setIdentity() {
        m = new float[16];
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    public void set(Transform t) { m = (float[]) t.m.clone(); }

    /**
     * Arrays under 16 floats throw IndexOutOfBoundsException here and in get; M3G throws
     * IllegalArgumentException.
     */
    public void set(float[] matrix) { System.arraycopy(matrix, 0, m, 0, 16); }

    public void get(float[] matrix) { System.arraycopy(m, 0, matrix, 0, 16); }

    /** this = this * t */
    public void postMultiply(Transform t) { m = multiply(m, t.m); }

    public void postTranslate(float tx, float ty, float tz) {
        postMultiply(new float[] { 1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1 });
    }

    public void postScale(float sx, float sy, float sz) {
        postMultiply(new float[] { sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1 });
    }

    /** Rotation by angle degrees about the (normalised) axis; a zero axis only with a zero angle. */
    public void postRotate(float angle, float ax, float ay, float az) {
        if (angle == 0) return;
        double len = Math.sqrt(ax * ax + ay * ay + az * az);
        if (len == 0) throw new IllegalArgumentException("zero rotation axis");
        double x = ax / len, y = ay / len, z = az / len;
        double a = Math.toRadians(angle), c = Math.cos(a), s = Math.sin(a), t = 1 - c;
        postMultiply(new float[] {
            (float) (t * x * x + c), (float) (t * x * y - s * z), (float) (t * x * z + s * y), 0,
            (float) (t * x * y + s * z), (float) (t * y * y + c), (float) (t * y * z - s * x), 0,
            (float) (t * x * z - s * y), (float) (t * y * z + s * x), (float) (t * z * z + c), 0,
            0, 0, 0, 1 });
    }

    /** Multiplies each 4-vector of v (length a multiple of 4) by this matrix, in place. */
    public void transform(float[] v) {
        if (v.length % 4 != 0) throw new IllegalArgumentException();
        for (int i = 0; i < v.length; i += 4) {
            float x = v[i], y = v[i + 1], z = v[i + 2], w = v[i + 3];
            for (int r = 0; r < 4; r++) v[i + r] = m[r * 4] * x + m[r * 4 + 1] * y + m[r * 4 + 2] * z + m[r * 4 + 3] * w;
        }
    }

    private void postMultiply(float[] b) { m = multiply(m, b); }

    private static float[] multiply(float[] a, float[] b) {
        float[] out = new float[16];
        for (int r = 0; r < 4; r++)
            for (int c = 0; c < 4; c++)
                out[r * 4 + c] = a[r * 4] * b[c] + a[r * 4 + 1] * b[4 + c] + a[r * 4 + 2] * b[8 + c] + a[r * 4 + 3] * b[12 + c];
        return out;
    }
}
