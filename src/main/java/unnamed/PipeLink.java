package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Group;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Transform;

/**
 * PipeLink holds an attached unit together with a copy of it that is reflected
 * across a plane given by a direction and a position.
 */
final class PipeLink extends CompositeGroup {
    // Normal of the reflection plane
    private Quaternion planeNormal = null;
    // Point on the reflection plane
    private Quaternion planePoint = null;
    // The attached unit
    private Unit child = null;
    // Transform applied to the reflected copy
    private Matrix matrix;

    private PipeLink(Quaternion normal, Quaternion point) {
        super(16, 0);
        
        if (normal != null) {
            planeNormal = new Quaternion(normal.x, normal.y, normal.z);
            // Only the plane normal is normalized; the point keeps its scale.
            planeNormal.normalize();
        } else {
            planeNormal = new Quaternion(1.0F, 0.0F, 0.0F);
        }
        if (point != null) {
            planePoint = new Quaternion(point.x, point.y, point.z);
        } else {
            planePoint = new Quaternion(0.0F, 0.0F, 0.0F);
        }
    }

    public PipeLink(DataInputStream stream, int level) {
        super(16, level);
        planeNormal = new Quaternion(stream);
        planePoint = new Quaternion(stream);
        // Stream positions use the same 0.0005 scale as the meshes.
        planePoint.scale(0.0005F, planePoint);
    }

    // Sets the culling mode on copies of the appearances of all meshes in the
    // tree.
    private void applyCulling(Group node, int culling) {
        int i;
        if (node instanceof TrackPiece) {
            TrackPiece group = (TrackPiece) node;
            Appearance appearance;
            PolygonMode mode;
            // Only mesh 0's appearance is read, and it is duplicated so the original unit's shared
            // appearance is left unchanged.
            if ((appearance = group.getMesh(0).getAppearance(0)) != null) {
                if ((mode = (appearance = (Appearance) appearance.duplicate()).getPolygonMode()) != null)
                    mode.setCulling(culling);
                else {
                    mode = new PolygonMode();
                    mode.setCulling(culling);
                    appearance.setPolygonMode(mode);
                }
                // The new appearance is stored on the group so later copies keep the culling.
                group.applyAppearance(group.appearance = appearance);
            }
        } else {
            // Non-mesh groups pass culling down to every child, which must all be groups.
            for (i = 0; i < node.getChildCount(); i++)
                applyCulling((Group) node.getChild(i), culling);
        }
    }

    /**
     * Returns the unit connected to the specified attachment slot.
     */
    public final Unit getChildUnit(int slot) {
        if (slot != 0) return null;
        if (slotCount != 1) return null;
        return child;
    }

    /**
     * Attaches the unit and adds a copy of it that is reflected across the
     * plane through <code>planePoint</code> with normal <code>planeNormal</code>.
     */
    public final int attach(Unit unit) {
        Unit copy;
        // Only one unit can be attached; later calls return -1.
        if (unit != null && slotCount <= 0) {
            unit.setParent(this);
            slotCount++;
            child = unit;
            addChild(unit);

            matrix = Matrix.identity(4);
            Matrix x = Matrix.identity(4);
            float[] elements = new float[4];
            elements[0] = -planePoint.x;
            elements[1] = -planePoint.y;
            elements[2] = -planePoint.z;
            elements[3] = 1;
            // Translate by -planePoint, then reflect
            x.setColumn(3, elements);
            // Product is reflect times translate(-planePoint), so points move to the plane's origin
            // before reflecting.
            x = householder(this).multiply(x);

            // Translate back by planePoint
            elements[0] = planePoint.x;
            elements[1] = planePoint.y;
            elements[2] = planePoint.z;
            matrix.setColumn(3, elements);
            // Full map is translate(planePoint) times reflect times translate(-planePoint).
            this.matrix = this.matrix.multiply(x);

            Transform transform;
            (transform = new Transform()).set(matrix.toArray());
            copy = child.copy();
            Decoration desc;
            // The copy's own placement is applied before the reflection.
            if ((desc = copy.getDescriptor()) != null) transform.postMultiply(desc.toTransform());
            copy.setTransform(transform);
            // Reflection reverses winding, so the copy's culling mode is changed.
            applyCulling(copy, 161);
            addChild(copy);
            // Always slot 0, the only slot.
            return (slotCount - 1);
        }
        return -1;
    }

    // Reflection matrix for the plane through the origin with normal planeNormal
    private static Matrix householder(PipeLink link) {
        Matrix m = Matrix.identity(4);
        float xx = link.planeNormal.x * link.planeNormal.x;
        float yy = link.planeNormal.y * link.planeNormal.y;
        float zz = link.planeNormal.z * link.planeNormal.z;
        float xy = link.planeNormal.x * link.planeNormal.y;
        float yz = link.planeNormal.y * link.planeNormal.z;
        float xz = link.planeNormal.x * link.planeNormal.z;
        float[] row = new float[4];
        row[0] = -xx + yy + zz;
        row[1] = -2.0F * xy;
        row[2] = -2.0F * xz;
        row[3] = 0.0F;
        m.setRow(0, row);
        row[0] = -2.0F * xy;
        row[1] = xx - yy + zz;
        row[2] = -2.0F * yz;
        row[3] = 0.0F;
        m.setRow(1, row);
        row[0] = -2.0F * xz;
        row[1] = -2.0F * yz;
        row[2] = xx + yy - zz;
        row[3] = 0.0F;
        m.setRow(2, row);
        row[0] = 0.0F;
        row[1] = 0.0F;
        row[2] = 0.0F;
        row[3] = 1.0F;
        m.setRow(3, row);
        return m;
    }

    /**
     * Returns a copy of the pipelink and its child group.
     * 
     * @return copy
     */
    public final Unit copy() {
        // The constructor copies planeNormal and planePoint, so the two links share no vectors.
        PipeLink root = new PipeLink(planeNormal, planePoint);
        if (child != null) root.attach(child.copy());
        return root;
    }
}
