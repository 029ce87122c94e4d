package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

final class ShortTrackPiece extends TrackPiece {

	/**
	 * Children are tube then back disk, matching buildMeshes order.
	 */
	public final Mesh getMesh(int i) {
		if (i == 0)
			return (Mesh) getChild(0);
		if (i == 1)
			return (Mesh) getChild(1);
		else
			return null;
	}

	public final void applyAppearance(Appearance appearance1) {
		setAppearance(0, appearance1);
		setAppearance(1, appearance1);
	}

	private ShortTrackPiece(float f, float f1, int i, int j, int k, Appearance appearance1, Decoration decoration1) {
		width = f;
		length = f1;
		sides = j;
		rings = k;
		flags = i;
		boolean facing = (flags & 4) == 0;
		super.appearance = appearance1;
		buildMeshes(facing, appearance1);
		if (decoration1 != null)
			applyDescriptor(decoration1);
		setLevel(0);
	}

	/**
	 * Fixed defaults match StraightTrackPiece: 15 sides, 1 ring, flags 3.
	 */
	public ShortTrackPiece(DataInputStream datainputstream, int i, LoadCallback loader2) {
		loader = loader2;
		width = DataReader.readFloat(datainputstream);
		length = DataReader.readFloat(datainputstream);
		sides = 15;
		rings = 1;
		flags = 3;
		readBody(datainputstream);
		buildMeshes((flags & 4) == 0, super.appearance);
		if (decoration != null)
			applyDescriptor(decoration);
		setLevel(i);
	}

	/**
	 * An open tube with inner radius 0 and one cap at the negative end only; the positive end
	 * stays open.
	 */
	private void buildMeshes(boolean flag, Appearance appearance1) {
		Mesh meshes[] = new Mesh[2];
		new ShapeBuilder();
		StripBuilder builder2 = ShapeBuilder.createTube(width, 0.0F, length, sides, rings, flag);
		meshes[0] = builder2.build(appearance1);
		totalVertices += builder2.totalVertices;
		totalIndices += builder2.totalIndices;
		meshCount++;
		Transform transform = new Transform();
		transform.postRotate(-90F, 1.0F, 0.0F, 0.0F);
		meshes[0].setTransform(transform);
		addChild(meshes[0]);
		// Cap facing is inverted relative to the tube so it faces outward.
		StripBuilder builder3 = ShapeBuilder.createDisk(width, sides, !flag);
		meshes[1] = builder3.build(appearance1);
		totalVertices += builder3.totalVertices;
		totalIndices += builder3.totalIndices;
		meshCount++;
		Transform transform1 = new Transform();
		transform1.postRotate(-90F, 1.0F, 0.0F, 0.0F);
		transform1.postTranslate(0.0F, 0.0F, (-length * 0.0005F) / 2.0F);
		meshes[1].setTransform(transform1);
		addChild(meshes[1]);
	}

	public final Unit copy() {
		return new ShortTrackPiece(width, length, flags, sides, rings, super.appearance, getDescriptor());
	}

	/**
	 * Same size-based box as the straight piece, even though one end has no cap.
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
