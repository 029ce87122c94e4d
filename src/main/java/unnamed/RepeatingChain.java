package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Transform;

/**
 * Holds one element and places count copies of it, each rotated by a multiple of angle around the
 * start axis.
 */
final class RepeatingChain extends CompositeGroup {

    private int count = 0;

    private Quaternion start = null;
    private Quaternion end = null;
    private float angle = 0.f;
    
    private Unit element = null;

    public final Unit copy() { 
        // The angle is kept in degrees, as read from the stream and passed to the rotation.
        RepeatingChain ret = new RepeatingChain(start, end, angle, count, getLevel());
        if (element != null) ret.attach(element.copy());
	return ret; 
    }

    private RepeatingChain(Quaternion s, Quaternion e, float a, int c, int level) {
        super(8, level);

        if (s != null) {
            start = new Quaternion(s.x, s.y, s.z);
            start.normalize();
	} else {
            start = new Quaternion(0, 0, 1);
        }	

        if (e != null) {
            end = new Quaternion(e.x, e.y, e.z);
        } else {
            end = new Quaternion(0, 0, 0);
        }

        angle = a;
	count = c;
    }
    
    public RepeatingChain(DataInputStream in, int level) {
	super(8, level);
	
	start = new Quaternion(in);
	end = new Quaternion(in);
        // The offset is read in source units and scaled by 0.0005 to match the mesh position
        // scale.
        end.scale(0.0005f, end);
	angle = DataReader.readFloat(in);
	count = DataReader.readShort(in);
    }

    /**
     * Accepts only one element; a null unit or a second attach returns -1.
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
	    addChild(element);

	    Decoration a = new Decoration();
	    Decoration b = new Decoration();
	    Decoration c = new Decoration();
            // The first translation moves by -end, then rotates about start, then moves back by
            // +end, so copies rotate around the point end.
            Quaternion r = new Quaternion(end.x, end.y, end.z);
            r.x = -r.x;
            r.y = -r.y;
            r.z = -r.z;
	    a.position = r;

            Transform transform = a.toTransform();
            Transform addTransform = null;
	    // Copy 0 is the original element itself, so copies start at i = 1 with a rotation of i *
	    // angle.
	    for (int i = 1; i < count; i++) {
		Unit clone = element.copy();
		float rot = i * angle;
		b.axis = start;
		b.angle = rot;
                addTransform = b.toTransform();
                addTransform.postMultiply(transform);
                c.position = end;
                Transform modTransform = c.toTransform();
                modTransform.postMultiply(addTransform);
                    
                Decoration attach = clone.getDescriptor();
                if (attach != null) {
                    modTransform.postMultiply(attach.toTransform());
                } 
                
                clone.setTransform(modTransform);
		addChild(clone);
	    }
	    return slotCount - 1;
        } 
        
        
	return slotCount - 1;
    }

    public final Unit getChildUnit(int index) {
	if (index == 0 && slotCount == 1) {
	    return element;
	} else {
	    return null;
	}
    }
}
