/*
 * Mutable 3D float vector. Its operations overwrite this instance in place rather than returning a
 * new vector, and it can be read from a stream as three floats.
 */
package unnamed;

import java.io.DataInputStream;

public class Vector3f {

    public float x;
    public float y;
    public float z;

    public Vector3f() {
        this(0.0F, 0.0F, 0.0F);
    }

    /**
     * Only the first three entries are used. A shorter array throws
     * ArrayIndexOutOfBoundsException.
     */
    public Vector3f(float[] f) {
        this(f[0], f[1], f[2]);
    }

    public Vector3f(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Reads x, y and z in that order through the shared FloatReader instance.
     */
    public Vector3f(DataInputStream in) {
        x = FloatReader.instance.readFloat(in);
        y = FloatReader.instance.readFloat(in);
        z = FloatReader.instance.readFloat(in);
    }

    public final void set(Vector3f v) {
        x = v.x;
        y = v.y;
        z = v.z;
    }

    public final void setValues(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final float distanceTo(Vector3f v) {
        float dx = x - v.x;
        float dy = y - v.y;
        float dz = z - v.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    public final void add(Vector3f v) {
        x += v.x;
        y += v.y;
        z += v.z;
    }

    /**
     * Stores a minus b; for example, (3,5,1) minus (1,1,1) gives (2,4,0).
     */
    public final void setDifference(Vector3f a, Vector3f b) {
        x = a.x - b.x;
        y = a.y - b.y;
        z = a.z - b.z;
    }

    /**
     * Sets this to v times scale and does not modify v unless v is this.
     */
    public final void scale(float scale, Vector3f v) {
        x = scale * v.x;
        y = scale * v.y;
        z = scale * v.z;
    }
}
