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
    private Quaternion start = null;
    // Point on the reflection plane
    private Quaternion end = null;
    // The attached unit
    private Unit child = null;
    // Transform applied to the reflected copy
    private Matrix matrix;

    private PipeLink(Quaternion p0, Quaternion p1) {
        super(16, 0);
        
        if (p0 != null) {
            start = new Quaternion(p0.x, p0.y, p0.z);
            // Only the plane normal is normalized; the point keeps its scale.
            start.normalize();
        } else {
            start = new Quaternion((float) 1, (float) 0, (float) 0);
        }
        if (p1 != null) {
            end = new Quaternion(p1.x, p1.y, p1.z);
        } else {
            end = new Quaternion((float) 0, (float) 0, (float) 0);
        }
    }

    public PipeLink(DataInputStream stream, int level) {
        super(16, level);
        start = new Quaternion(stream);
        end = new Quaternion(stream);
        // Stream positions use the same 0.0005 scale as the meshes.
        end.scale(0.0005F, end);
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
     * plane through <code>end</code> with normal <code>start</code>.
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
            elements[0] = -end.x;
            elements[1] = -end.y;
            elements[2] = -end.z;
            elements[3] = 1;
            // Translate by -end, then reflect
            x.setColumn(3, elements);
            // Product is reflect times translate(-end), so points move to the plane's origin
            // before reflecting.
            x = householder(this).multiply(x);

            // Translate back by end
            elements[0] = end.x;
            elements[1] = end.y;
            elements[2] = end.z;
            matrix.setColumn(3, elements);
            // Full map is translate(end) times reflect times translate(-end).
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

    // Reflection matrix for the plane through the origin with normal start
    private static Matrix householder(PipeLink link) {
        Matrix m = Matrix.identity(4);
        float xx = link.start.x * link.start.x;
        float yy = link.start.y * link.start.y;
        float zz = link.start.z * link.start.z;
        float xy = link.start.x * link.start.y;
        float yz = link.start.y * link.start.z;
        float xz = link.start.x * link.start.z;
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
        // The constructor copies start and end, so the two links share no vectors.
        PipeLink root = new PipeLink(start, end);
        if (child != null) root.attach(child.copy());
        return root;
    }
}
