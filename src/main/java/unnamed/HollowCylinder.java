/*
 * Builds a hollow cylinder track piece from up to three meshes: a tube, an outer disk, and an
 * inner disk that is added only when the inner radius is positive. It can be built from explicit
 * values, which copy uses, or from a stream that supplies outer radius, inner radius, length and
 * slice count before readBody reads the rest. Both paths take the normal orientation from flag bit
 * 4, call buildMeshes, apply any decoration and then set the level. Mesh counts and vertex and
 * index totals accumulate in inherited fields as each mesh is built.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

/**
 * The Hollow Cylinder model.
 */
final class HollowCylinder extends TrackPiece
{
	
	private float outerRadius;
	private float innerRadius;
	private float length;
	private int slices;
	private int stacks;
	
	/**
	 * Child indices follow the build order: 0 is the tube, 1 the outer disk and 2 the inner disk;
	 * any other index returns null.
	 */
	public final Mesh getMesh(int i){
		if(i == 0)
			return (Mesh)getChild(0);
		if(i == 2)
			return (Mesh)getChild(2);
		if(i == 1)
			return (Mesh)getChild(1);
		else
			return null;
	}
	
	public final void applyAppearance(Appearance appearance1){
		setAppearance(0, appearance1);
		setAppearance(1, appearance1);
		// Index 2 is set only for a positive inner radius, the same condition under which
		// buildMeshes adds the inner disk.
		if(innerRadius > 0.0F)
			setAppearance(2, appearance1);
	}
	
	private HollowCylinder(float outerRadius, float innerRadius, float length, int flags, int slices, int stacks, Appearance appearance1, 
			Decoration  decoration){
		
		this.outerRadius = outerRadius;
		this.innerRadius = innerRadius;
		this.length = length;
		this.slices = slices;
		this.stacks = stacks;
		this.flags = flags;
		boolean invertNormals;
		// With bit 4 clear, invertNormals is true. The tube and inner disk get invertNormals, and the
		// outer disk gets its negation.
		if((flags & 4) == 0)
			invertNormals = true;
		else
			invertNormals = false;
		appearance = appearance1;
		buildMeshes(invertNormals, appearance1);
		if(decoration != null)
			applyDescriptor(decoration);
		setLevel(0);
	}

	public HollowCylinder(DataInputStream datainputstream, int level, LoadCallback loader){
		this.loader = loader;
		outerRadius = DataReader.readFloat(datainputstream);
		innerRadius = DataReader.readFloat(datainputstream);
		length = DataReader.readFloat(datainputstream);
		slices = DataReader.readShort(datainputstream);
		stacks = 1;
		// Stacks are always 1 for streamed shapes. flags start at 3 and bit 4 is tested only after
		// readBody.
		flags = 3;
		readBody(datainputstream);
		// The appearance and decoration used here are whatever the inherited fields hold once
		// readBody has run.
		buildMeshes((flags & 4) == 0, appearance);
		if(decoration != null)
			applyDescriptor(decoration);
		setLevel(level);
	}

	/**
	 * Builds the Meshes.
	 */
	private void buildMeshes(boolean invertNormals, Appearance appearance1)
	{
		Mesh amesh[] = new Mesh[3];
		new ShapeBuilder();
		StripBuilder tube = ShapeBuilder.createTube(outerRadius, innerRadius, length, slices, stacks, invertNormals);
		amesh[0] = tube.build(appearance1);
		// These counters are inherited fields, so each built mesh adds onto the totals they
		// already held.
		totalVertices += tube.totalVertices;
		totalIndices += tube.totalIndices;
		meshCount++;
		Transform transform;
		(transform = new Transform()).postRotate(-90F, 1.0F, 0.0F, 0.0F);
		amesh[0].setTransform(transform);
		addChild(amesh[0]);
		StripBuilder disk = ShapeBuilder.createDisk(outerRadius, slices, !invertNormals);
		amesh[1] = disk.build(appearance1);
		totalVertices += disk.totalVertices;
		totalIndices += disk.totalIndices;
		meshCount++;
		(transform = new Transform()).postRotate(-90F, 1.0F, 0.0F, 0.0F);
		// The two disks sit at opposite ends, each offset by half the scaled length; a length of
		// 2000 gives 2000 * 0.0005 / 2 = 0.5 units.
		transform.postTranslate(0.0F, 0.0F, -length * 0.0005F / 2.0F);
		amesh[1].setTransform(transform);
		addChild(amesh[1]);
		if(innerRadius > 0.0F){
			StripBuilder innerDisk = ShapeBuilder.createDisk(innerRadius, slices, invertNormals);
			amesh[2] = innerDisk.build(appearance1);
			totalVertices += innerDisk.totalVertices;
			totalIndices += innerDisk.totalIndices;
			meshCount++;
			(transform = new Transform()).postRotate(-90F, 1.0F, 0.0F, 0.0F);
			transform.postTranslate(0.0F, 0.0F, length * 0.0005F / 2.0F);
			amesh[2].setTransform(transform);
			addChild(amesh[2]);
		}
	}
	
	public final Unit copy(){
		return new HollowCylinder(outerRadius, innerRadius, length, flags, slices, stacks, super.appearance, getDescriptor());
	}
	
	final BoundingBox createBounds(){
		// The box is computed only while cachedBounds is null, and later calls reuse it.
		if(cachedBounds == null){
			float f;
			// Uses the larger radius, and lengths are scaled by 0.0005, so radius 1000 and length
			// 4000 give a box from (-0.5,-1,-0.5) to (0.5,1,0.5) before the transform.
			if((f = outerRadius) < innerRadius)
				f = innerRadius;
			float f1 = 0.0005F * f;
			float f2 = 0.0005F * length;
			Vector3f min = new Vector3f(-f1, -f2 / 2.0F, -f1);
			Vector3f max = new Vector3f(f1, f2 / 2.0F, f1);
			cachedBounds = new BoundingBox(min, max);
			Transform transform = new Transform();
			getTransform(transform);
			cachedBounds.transform(transform);
		}
		
		return cachedBounds;
	}
}
