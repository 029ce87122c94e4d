/*
 * Holds an axis-aligned box as two corner vectors and grows or moves it in place. include widens
 * the box to cover another box's corners. transform maps all eight corners through an M3G
 * Transform and replaces the box with their extent, skipping that work for an exact identity
 * matrix.
 */
package unnamed;

import javax.microedition.m3g.Transform;

public final class BoundingBox {

    Vector3f min;
    Vector3f max;

    /**
     * The default box is the cube from -1 to 1 on each axis.
     */
    public BoundingBox() {
        this(new Vector3f(-1.0f, -1.0f, -1.0f), new Vector3f(1.0f, 1.0f, 1.0f));
    }

    /**
     * Copies the components, so later changes to the argument vectors do not move this box.
     */
    public BoundingBox(Vector3f min, Vector3f max) {
        super();
        this.min = new Vector3f(min.x, min.y, min.z);
        this.max = new Vector3f(max.x, max.y, max.z);
    }

    public final void copyMinTo(Vector3f v) {
        v.set(min);
    }

    public final void copyMaxTo(Vector3f v) {
        v.set(max);
    }

    /**
     * Only widens each bound, so a point already inside the box changes nothing.
     */
    private void includePoint(Vector3f p) {
        if (p.x < min.x) {
            min.x = p.x;
        }
        if (p.y < min.y) {
            min.y = p.y;
        }
        if (p.z < min.z) {
            min.z = p.z;
        }

        if (p.x > max.x) {
            max.x = p.x;
        }
        if (p.y > max.y) {
            max.y = p.y;
        }
        if (p.z > max.z) {
            max.z = p.z;
        }
    }

    private void includeTransformedPoint(Transform trans, float x, float y, float z) {
        float[] a = new float[4];
        a[0] = x;
        a[1] = y;
        a[2] = z;
        a[3] = 1.0f;

        trans.transform(a);

        if (a[0] < min.x) {
            min.x = a[0];
        }
        if (a[1] < min.y) {
            min.y = a[1];
        }
        if (a[2] < min.z) {
            min.z = a[2];
        }

        if (a[0] > max.x) {
            max.x = a[0];
        }
        if (a[1] > max.y) {
            max.y = a[1];
        }
        if (a[2] > max.z) {
            max.z = a[2];
        }
    }

    public final void include(BoundingBox bounds) {
        includePoint(bounds.min);
        includePoint(bounds.max);
    }

    public final void transform(Transform trans) {
        float[] a = new float[4];
        float[] m = new float[16];
        boolean identity = true;

        // Copies of the old corners are needed because min and max are overwritten below, before
        // the other seven corners are mapped.
        Vector3f ownMin = new Vector3f(min.x, min.y, min.z);
        Vector3f ownMax = new Vector3f(max.x, max.y, max.z);

        a[0] = min.x;
        a[1] = min.y;
        a[2] = min.z;
        // w = 1 makes the transform's translation apply to the point.
        a[3] = 1.0f;

        trans.transform(a);

        // Only the identity leaves the box as it is; a transform that fixes just the min corner
        // still moves the others.
        trans.get(m);
        for (int i = 0; i < 16; i++) {
            // i % 5 == 0 selects indices 0, 5, 10 and 15, the diagonal of the 4x4 matrix; every
            // other entry must be exactly 0.
            identity = identity && m[i] == (i % 5 == 0 ? 1.0f : 0.0f);
        }
        if (identity) {
            return;
        }

        // The box restarts as the single mapped min corner and grows to cover the mapped images of
        // the other seven.
        min.setValues(a[0], a[1], a[2]);
        max.setValues(a[0], a[1], a[2]);

        includeTransformedPoint(trans, ownMax.x, ownMin.y, ownMin.z);
        includeTransformedPoint(trans, ownMin.x, ownMax.y, ownMin.z);
        includeTransformedPoint(trans, ownMin.x, ownMin.y, ownMax.z);
        includeTransformedPoint(trans, ownMax.x, ownMax.y, ownMin.z);
        includeTransformedPoint(trans, ownMax.x, ownMin.y, ownMax.z);
        includeTransformedPoint(trans, ownMin.x, ownMax.y, ownMax.z);
        includeTransformedPoint(trans, ownMax.x, ownMax.y, ownMax.z);
    }


}
