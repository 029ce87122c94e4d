package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;

/**
 * Sphere variant of Ellipsoid: all three radii share one value.
 */
final class ShapeMesh extends Ellipsoid {

    public final Unit copy() { 
	return new ShapeMesh(radiusX, flags, slices, appearance, getDescriptor()); 
    }

    private ShapeMesh(float radius, int flags, int slices, Appearance appearance, Decoration descriptor) {
	super(radius, radius, radius, 0, flags, slices, appearance, descriptor);
    }
    
    /**
     * The stream holds only the radius followed by the attributes; slices and flags are fixed
     * before readBody, which may overwrite them.
     */
    public ShapeMesh(DataInputStream in, int level, LoadCallback loader) {
	super((byte) 0);
	this.loader = loader;
	
	radiusX = DataReader.readFloat(in);
	radiusY = radiusX;
	radiusZ = radiusX;
	slices = 8;
	flags = 3;
	readBody(in);
	// Flag bit 4 clear means back-face culling is on.
	buildMesh((flags & 4) == 0, appearance);	
	if (decoration != null) {
	    applyDescriptor(decoration);
	}	
        
        setLevel(level);
    }    
}
