/*
 * Builds a group that holds one child unit and repeats it around an axis through a pivot point,
 * placing each copy at a further step of the rotation angle. The stream constructor reads axis,
 * pivot, angle and count. The pivot is scaled by 0.0005 into scene units. Nothing is generated
 * until attach receives the element, which then adds the original plus count - 1 rotated clones as
 * children. copy() rebuilds the chain from the stored parameters and re-attaches a copy of the
 * element, so the clones are regenerated rather than duplicated.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Transform;

/**
 * Holds one element and places count copies of it, each rotated by a multiple of angle around the
 * axis through pivot.
 */
final class RepeatingChain extends CompositeGroup {

    /**
     * Total number of instances, counting the original. When it is zero or negative, attach stores
     * the element but adds no children.
     */
    private int count = 0;

    private Quaternion axis = null;
    private Quaternion pivot = null;
    private float angle = 0.f;
    
    /**
     * The single attached unit, kept as the template that every rotated clone is copied from;
     * getChildUnit exposes only this one.
     */
    private Unit element = null;

    public final Unit copy() { 
        // The angle is kept in degrees, as read from the stream and passed to the rotation.
        RepeatingChain ret = new RepeatingChain(axis, pivot, angle, count, getLevel());
        // Attaching here is what regenerates the rotated clones inside the new chain.
        if (element != null) ret.attach(element.copy());
	return ret; 
    }

    /**
     * Copies axis and pivot into fresh objects so the two chains share no mutable vectors. Only
     * this path normalizes the axis. A null axis falls back to +z and a null pivot to the origin.
     */
    private RepeatingChain(Quaternion axis, Quaternion pivot, float angle, int count, int level) {
        super(8, level);

        if (axis != null) {
            this.axis = new Quaternion(axis.x, axis.y, axis.z);
            this.axis.normalize();
	} else {
            this.axis = new Quaternion(0, 0, 1);
        }	

        if (pivot != null) {
            this.pivot = new Quaternion(pivot.x, pivot.y, pivot.z);
        } else {
            this.pivot = new Quaternion(0, 0, 0);
        }

        this.angle = angle;
	this.count = count;
    }
    
    public RepeatingChain(DataInputStream in, int level) {
	super(8, level);
	
	axis = new Quaternion(in);
	pivot = new Quaternion(in);
        // Converts the pivot from stream units with the same 0.0005 factor used for positions
        // elsewhere, so 2000 becomes 1.0.
        pivot.scale(0.0005f, pivot);
	angle = DataReader.readFloat(in);
	count = DataReader.readShort(in);
    }

    /**
     * Accepts only the first non-null unit; null or any later attach returns -1. On success it
     * returns slotCount - 1, which is 0.
     */
    public final int attach(Unit u) {
	if (u == null) {
	    return -1;
	} else {
	    if (slotCount <= 0) {
		u.setParent(this);
		slotCount++;
		element = u;
            } else {
                return -1;
            }
        }
	
	if (count > 0) {
	    // The original stays unmodified as the first child, and the loop starts at i = 1. For
	    // example, count 3 with angle 120 gives instances at 0, 120 and 240.
	    addChild(element);

	    Decoration toPivot = new Decoration();
	    Decoration rotation = new Decoration();
	    Decoration back = new Decoration();
            // The first translation moves by -pivot, then rotates about axis, then moves back by
            // +pivot, so copies rotate around the point pivot.
            Quaternion r = new Quaternion(pivot.x, pivot.y, pivot.z);
            r.x = -r.x;
            r.y = -r.y;
            r.z = -r.z;
	    toPivot.position = r;

            // The move to the pivot is the same for every clone, so it is built once outside the
            // loop. The rotation and back decorations are reused, and only the Transform each one
            // yields is kept.
            Transform transform = toPivot.toTransform();
            Transform addTransform = null;
	    for (int i = 1; i < count; i++) {
		Unit clone = element.copy();
		float rot = i * angle;
		rotation.axis = axis;
		rotation.angle = rot;
                addTransform = rotation.toTransform();
                addTransform.postMultiply(transform);
                back.position = pivot;
                Transform modTransform = back.toTransform();
                // The result is back · rotation · toPivot, and the clone's descriptor is applied
                // last, so it acts first on points. Example: pivot (1,0,0), axis z, 90 degrees:
                // point (2,0,0) → (1,0,0) → (0,1,0) → (1,1,0).
                modTransform.postMultiply(addTransform);
                    
                Decoration descriptor = clone.getDescriptor();
                if (descriptor != null) {
                    modTransform.postMultiply(descriptor.toTransform());
                } 
                
                // This replaces the clone's transform outright, which is why the descriptor was
                // folded into modTransform just before.
                clone.setTransform(modTransform);
		addChild(clone);
	    }
	    return slotCount - 1;
        } 
        
        
	return slotCount - 1;
    }

    /**
     * Only index 0 is reachable, and only after a successful attach; the rotated clones are not
     * returned here.
     */
    public final Unit getChildUnit(int index) {
	if (index == 0 && slotCount == 1) {
	    return element;
	} else {
	    return null;
	}
    }
}
