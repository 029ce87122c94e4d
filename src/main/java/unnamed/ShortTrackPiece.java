/*
 * Track piece made of two child meshes, a tube and one end disk, built from given values for
 * copies or read from a stream. Children are added tube first, then disk, which is the index order
 * getMesh uses. The bounds and the disk offset scale width and length by 0.0005.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

final class ShortTrackPiece extends TrackPiece {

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

	private ShortTrackPiece(float width, float length, int flags, int sides, int rings, Appearance appearance1, Decoration descriptor) {
		this.width = width;
		this.length = length;
		this.sides = sides;
		this.rings = rings;
		this.flags = flags;
		boolean facing = (flags & 4) == 0;
		super.appearance = appearance1;
		buildMeshes(facing, appearance1);
		if (descriptor != null)
			applyDescriptor(descriptor);
		setLevel(0);
	}

	public ShortTrackPiece(DataInputStream datainputstream, int level, LoadCallback loader) {
		this.loader = loader;
		width = DataReader.readFloat(datainputstream);
		length = DataReader.readFloat(datainputstream);
		// Stream-built pieces always use 15 sides, 1 ring and flags 3, so (flags & 4) == 0 and the
		// meshes get invertNormals true.
		sides = 15;
		rings = 1;
		flags = 3;
		// Must run before buildMeshes, because it sets the appearance and decoration used below.
		readBody(datainputstream);
		buildMeshes((flags & 4) == 0, super.appearance);
		if (decoration != null)
			applyDescriptor(decoration);
		setLevel(level);
	}

	private void buildMeshes(boolean invertNormals, Appearance appearance1) {
		Mesh meshes[] = new Mesh[2];
		new ShapeBuilder();
		StripBuilder tube = ShapeBuilder.createTube(width, 0.0F, length, sides, rings, invertNormals);
		meshes[0] = tube.build(appearance1);
		totalVertices += tube.totalVertices;
		totalIndices += tube.totalIndices;
		meshCount++;
		Transform transform = new Transform();
		// After the -90 degree turn about X, local z points along y, so a later translate along z
		// moves the mesh along y.
		transform.postRotate(-90F, 1.0F, 0.0F, 0.0F);
		meshes[0].setTransform(transform);
		addChild(meshes[0]);
		// The disk gets the opposite normal flag from the tube.
		StripBuilder cap = ShapeBuilder.createDisk(width, sides, !invertNormals);
		meshes[1] = cap.build(appearance1);
		totalVertices += cap.totalVertices;
		totalIndices += cap.totalIndices;
		meshCount++;
		Transform transform1 = new Transform();
		transform1.postRotate(-90F, 1.0F, 0.0F, 0.0F);
		// Puts the disk at y = -length * 0.0005 / 2, the bottom of the bounds; length 2000 gives
		// -0.5.
		transform1.postTranslate(0.0F, 0.0F, (-length * 0.0005F) / 2.0F);
		meshes[1].setTransform(transform1);
		addChild(meshes[1]);
	}

	public final Unit copy() {
		// The copy takes the current descriptor and starts at level 0.
		return new ShortTrackPiece(width, length, flags, sides, rings, super.appearance, getDescriptor());
	}

	final BoundingBox createBounds() {
		if (cachedBounds == null) {
			// Width is used as the radius, so width 1000 gives x and z from -0.5 to 0.5. The box
			// is built once and reused, so it reflects this node's transform at the first call.
			float radius = width * 0.0005F;
			float height = length * 0.0005F;
			Vector3f min = new Vector3f(-radius, -height / 2.0F, -radius);
			Vector3f max = new Vector3f(radius, height / 2.0F, radius);
			cachedBounds = new BoundingBox(min, max);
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
