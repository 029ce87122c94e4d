/*
 * Builds a closed cylinder from three meshes added in order: a side ring, a top disk and a bottom
 * disk. Each is rotated -90 degrees about x so the builder's z axis becomes vertical. The disks
 * are offset by half the depth up and down. Width and depth are kept in stream units and scaled by
 * 0.0005 when used. The stream constructor reads width, depth and segment count, fixes sides at 1
 * and flags at 3, and then reads the shared attributes through readBody. copy() rebuilds the
 * meshes from the stored fields. Bounds are computed lazily and cached.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

final class ShapeGroup extends TrackPiece {

    private float width;
    private float depth;
    private int segments, sides;
    
    /**
     * The 3 * 0 + n indices resolve to 1 and 2; indices outside 0 to 2 give null.
     */
    public final Mesh getMesh(int index) {
        // Child order follows the addChild calls in buildMeshes: 0 is the ring, 1 the top disk, 2
        // the bottom disk.
        if (index == 0) {
            return (Mesh) getChild(0);
        } else if (index == 1) {
            return (Mesh) getChild(3 * 0 + 1);
        } else if (index == 2) {
            return (Mesh) getChild(3 * 0 + 2);
        } else {
            return null;
        }
    }
    
    public final void applyAppearance(Appearance appearance) {
        setAppearance(0, appearance);
        setAppearance(3 * 0 + 2, appearance);
        setAppearance(3 * 0 + 1, appearance);
    }    
    
    public final Unit copy() { 
	// Passing the current descriptor makes the new group apply the same decoration after its
	// meshes are built.
	return new ShapeGroup(width, depth, flags, segments, sides, appearance, getDescriptor()); 
    }

    /**
     * Uses width as a half-extent on x and z and depth as the full height on y. Example: width
     * 2000 and depth 4000 give a box from (-1,-1,-1) to (1,1,1) before the group's transform is
     * applied. Once cached, the box is not recomputed when the transform later changes.
     */
    final BoundingBox createBounds() {
	if (cachedBounds == null) {
	    float  w = width * 0.0005f;
	    float h = depth * 0.0005f;
	    Vector3f v3Min = new Vector3f(-w, -h / 2.0f, -w);
	    Vector3f v3Max = new Vector3f(w,  h / 2.0f, w);
	    cachedBounds = new BoundingBox(v3Min, v3Max);
	    Transform trans = new Transform();
	    getTransform(trans);
	    cachedBounds.transform(trans);
	}
	return cachedBounds;
    }
    
    private ShapeGroup(float width, float depth, int flags, int segments, int sides, Appearance appearance, Decoration descriptor) {
	this.width = width;
	this.depth = depth;
	this.segments = segments;
	this.sides = sides;
	this.flags = flags;
	// Normals are inverted when flag bit 4 is clear.
	boolean invertNormals = (this.flags & 4) == 0;

	this.appearance = appearance;
	buildMeshes(invertNormals, appearance);
	if (descriptor != null) applyDescriptor(descriptor);
        // A copy always starts at level 0, whatever level the source had.
        setLevel(0);

    }

    public ShapeGroup(DataInputStream in, int level, LoadCallback loader) {
	this.loader = loader;

	width = DataReader.readFloat(in);
	depth = DataReader.readFloat(in);

	segments = DataReader.readShort(in);
	sides = 1;
	// 3 has bit 4 clear, so the meshes get inverted normals unless readBody changes flags.
	flags = 3;
	readBody(in);
	buildMeshes((flags & 4) == 0, appearance);	
	if (decoration != null) {
	    applyDescriptor(decoration);
	}	

        setLevel(level);
    }    

    private void buildMeshes(boolean invertNormals, Appearance appearance) {
	new ShapeBuilder();

	StripBuilder meshBuilder = null;
        Mesh mesh[] = new Mesh[3];	
        // The vertex, index and mesh counters accumulate over all three meshes built here.
        meshBuilder = ShapeBuilder.createRing(width, depth, segments, sides, invertNormals);	
        mesh[0] = meshBuilder.build(appearance);
        totalVertices += meshBuilder.totalVertices;
        totalIndices += meshBuilder.totalIndices;
        meshCount++;		


        Transform transform = new Transform();

        // Rotating -90 degrees about x maps local +z to world +y, so the ring's axis stands
        // upright.
        transform.postRotate(-90.f, 1.f, 0.f, 0.f);		
        mesh[0].setTransform(transform);			


	if (decoration != null) {
	    applyDescriptor(decoration);
	}		
	addChild(mesh[0]);
	
	meshBuilder = ShapeBuilder.createDisk(width, segments, invertNormals);
	mesh[1] = meshBuilder.build(appearance);
        totalVertices += meshBuilder.totalVertices;
        totalIndices += meshBuilder.totalIndices;
        meshCount++;		


        transform = new Transform();

        transform.postRotate(-90.f, 1.f, 0.f, 0.f);
	// The translation follows the rotation, so it moves along local z, which points to world +y.
	// Depth 4000 lifts the top disk by 1.0.
	transform.postTranslate(0, 0, ((depth * 0.0005f) / 2.0f));
        mesh[1].setTransform(transform);			


	addChild(mesh[1]);	
	
	// Normals are inverted for the bottom disk because it faces the other way.
	meshBuilder = ShapeBuilder.createDisk(width, segments, !invertNormals);
	mesh[2] = meshBuilder.build(appearance);
        totalVertices += meshBuilder.totalVertices;
        totalIndices += meshBuilder.totalIndices;
        meshCount++;		


        transform = new Transform();

        transform.postRotate(-90.f, 1.f, 0.f, 0.f);
	// The same offset negated puts the bottom disk at -depth/2 on y.
	transform.postTranslate(0, 0, -((depth * 0.0005f) / 2.0f));
        mesh[2].setTransform(transform);			


	addChild(mesh[2]);
    }    
}
