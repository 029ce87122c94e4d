package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

final class StraightTrackPiece extends TrackPiece {

	/**
	 * Children are added in the order ring, front disk, back disk by buildMeshes, so indices 0 to
	 * 2 map to them.
	 */
	public final Mesh getMesh(int i) {
		if (i == 0)
			return (Mesh) getChild(0);
		if (i == 1)
			return (Mesh) getChild(1);
		if (i == 2)
			return (Mesh) getChild(2);
		else
			return null;
	}

	public final void applyAppearance(Appearance appearance1) {
		setAppearance(0, appearance1);
		setAppearance(1, appearance1);
		setAppearance(2, appearance1);
	}

	/**
	 * Used by copy; rebuilds the meshes from stored sizes and shares the same appearance.
	 */
	private StraightTrackPiece(float f, float f1, int i, int j, int k, Appearance appearance1, Decoration decoration1) {
		width = f;
		length = f1;
		sides = j;
		rings = k;
		flags = i;
		// Bit 4 of flags flips which way the faces point.
		boolean facing = (flags & 4) == 0;
		super.appearance = appearance1;
		buildMeshes(facing, appearance1);
		if (decoration1 != null)
			applyDescriptor(decoration1);
		setLevel(0);
	}

	public StraightTrackPiece(DataInputStream datainputstream, int i, LoadCallback loader2) {
		loader = loader2;
		width = DataReader.readFloat(datainputstream);
		length = DataReader.readFloat(datainputstream);
		sides = 15;
		rings = 1;
		// Stream-loaded pieces always use 15 sides, 1 ring and flags 3, so bit 4 is clear.
		flags = 3;
		readBody(datainputstream);
		buildMeshes((flags & 4) == 0, super.appearance);
		if (decoration != null)
			applyDescriptor(decoration);
		setLevel(i);
	}

	/**
	 * Each mesh is rotated -90 degrees about X so the shape's Z axis becomes Y; the counters
	 * accumulate across calls.
	 */
	private void buildMeshes(boolean flag, Appearance appearance1) {
		new ShapeBuilder();
		Mesh meshes[] = new Mesh[3];
		StripBuilder builder2 = ShapeBuilder.createRing(width, length, sides, rings, flag);
		meshes[0] = builder2.build(appearance1);
		totalVertices += builder2.totalVertices;
		totalIndices += builder2.totalIndices;
		meshCount++;
		Transform transform = new Transform();
		transform.postRotate(-90F, 1.0F, 0.0F, 0.0F);
		meshes[0].setTransform(transform);
		addChild(meshes[0]);
		StripBuilder builder3 = ShapeBuilder.createDisk(width, sides, flag);
		meshes[1] = builder3.build(appearance1);
		totalVertices += builder3.totalVertices;
		totalIndices += builder3.totalIndices;
		meshCount++;
		Transform transform1 = new Transform();
		transform1.postRotate(-90F, 1.0F, 0.0F, 0.0F);
		// Caps sit at plus and minus half the scaled length, e.g. length 2000 gives 0.5.
		transform1.postTranslate(0.0F, 0.0F, (length * 0.0005F) / 2.0F);
		meshes[1].setTransform(transform1);
		addChild(meshes[1]);
		// The far cap takes the opposite facing so both caps face outward.
		StripBuilder builder4 = ShapeBuilder.createDisk(width, sides, !flag);
		meshes[2] = builder4.build(appearance1);
		totalVertices += builder4.totalVertices;
		totalIndices += builder4.totalIndices;
		meshCount++;
		Transform transform2 = new Transform();
		transform2.postRotate(-90F, 1.0F, 0.0F, 0.0F);
		transform2.postTranslate(0.0F, 0.0F, (-length * 0.0005F) / 2.0F);
		meshes[2].setTransform(transform2);
		addChild(meshes[2]);
	}

	public final Unit copy() {
		return new StraightTrackPiece(width, length, flags, sides, rings, super.appearance, getDescriptor());
	}

	/**
	 * Box taken from the sizes, not the vertices: width scaled counts as a radius and length as a
	 * full height.
	 */
	final BoundingBox createBounds() {
		if (cachedBounds == null) {
			float f = width * 0.0005F;
			float f1 = length * 0.0005F;
			Vector3f vector3 = new Vector3f(-f, -f1 / 2.0F, -f);
			Vector3f vector4 = new Vector3f(f, f1 / 2.0F, f);
			cachedBounds = new BoundingBox(vector3, vector4);
			Transform transform = new Transform();
			getTransform(transform);
			cachedBounds.transform(transform);
		}
		return cachedBounds;
	}

	private float width;
	private float length;
	private int sides;
	private int rings;
}
