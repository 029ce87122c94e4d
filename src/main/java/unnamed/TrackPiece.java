/*
 * Base for track pieces built from meshes. Subclasses create mesh children and return them by
 * index; this class holds their counters, appearance, decoration and loader. readBody parses the
 * shared body from a stream as optional two-byte tagged sections in a fixed order (translation,
 * rotation, texture, alpha, then color) and builds the decoration and appearance from them. Bounds
 * come from mesh vertex data and are cached.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Image2D;
import javax.microedition.m3g.Loader;
import javax.microedition.m3g.Material;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Node;
import javax.microedition.m3g.Texture2D;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

abstract class TrackPiece extends Unit {

	int totalIndices;
	int totalVertices;
	int meshCount;
	/**
	 * Subclasses build with invertNormals true when the bit with value 4 is clear.
	 */
	int flags;
	Appearance appearance;
	Decoration decoration;
	LoadCallback loader;

	public TrackPiece() {
		super(1);
		totalIndices = 0;
		totalVertices = 0;
		meshCount = 0;
		loader = null;
		flags = 0;
		appearance = null;
	}

	abstract Mesh getMesh(int index);

	/**
	 * Sets submesh 0 of child mesh i, so i must be an index for which getMesh returns a mesh.
	 */
	final void setAppearance(int i, Appearance appearance1) {
		getMesh(i).setAppearance(0, appearance1);
	}

	abstract void applyAppearance(Appearance appearance1);

	public final int attach(Unit g) {
		return -1;
	}

	/**
	 * Needs at least one Mesh child. The box starts from the first mesh's bounds, takes in the
	 * others, then gets this node's transform, and stays cached while cachedBounds is non-null.
	 */
	BoundingBox createBounds() {
		if (cachedBounds == null) {
			for (int i = 0; i < getChildCount(); i++) {
				Node node = getChild(i);
				if (node instanceof Mesh) {
					Mesh mesh = (Mesh) node;
					if (cachedBounds == null) {
						cachedBounds = meshBounds(mesh);
					} else {
						BoundingBox boundingbox = meshBounds(mesh);
						cachedBounds.include(boundingbox);
					}
				}
			}

			Transform transform = new Transform();
			getTransform(transform);
			cachedBounds.transform(transform);
		}
		return cachedBounds;
	}

	private static BoundingBox meshBounds(Mesh msh) {
		VertexBuffer vertexbuffer = msh.getVertexBuffer();
		float scaleBias[] = new float[4];
		// M3G returns the scale in scaleBias[0] and the per-axis bias in [1] to [3]. Each position
		// is scale * coord + bias, so coord 100 with scale 0.01 and bias 0.5 gives 1.5.
		VertexArray vertexarray = vertexbuffer.getPositions(scaleBias);
		int numVertices = vertexarray.getVertexCount();
		// Three shorts per vertex, so positions are read as three 16-bit components.
		short coords[] = new short[3 * numVertices];
		vertexarray.get(0, numVertices, coords);
		Vector3f point = new Vector3f();
		point.x = scaleBias[0] * coords[0] + scaleBias[1];
		point.y = scaleBias[0] * coords[1] + scaleBias[2];
		point.z = scaleBias[0] * coords[2] + scaleBias[3];
		Vector3f max = new Vector3f(point.x, point.y, point.z);
		Vector3f min = new Vector3f(point.x, point.y, point.z);
		for (int i = 1; i < numVertices; i++) {
			int i3 = i * 3;
			point.x = scaleBias[0] * coords[i3] + scaleBias[1];
			point.y = scaleBias[0] * coords[i3 + 1] + scaleBias[2];
			point.z = scaleBias[0] * coords[i3 + 2] + scaleBias[3];
			// else-if is enough because min and max start at the same point and min never exceeds
			// max.
			if (point.x < min.x)
				min.x = point.x;
			else if (point.x > max.x)
				max.x = point.x;
			if (point.y < min.y)
				min.y = point.y;
			else if (point.y > max.y)
				max.y = point.y;
			if (point.z < min.z)
				min.z = point.z;
			else if (point.z > max.z)
				max.z = point.z;
		}

		BoundingBox box   = new BoundingBox(min, max);
		Transform   trans = new Transform();
		msh.getTransform(trans);
		// This applies the mesh's own transform; createBounds applies the piece's transform later.
		box.transform(trans);
		return box;
	}

	final void readBody(DataInputStream stream) {
		try {
			Quaternion translation = null;
			Quaternion rotationAxis;
			float rotationAngle = 0F;
			char first = (char) stream.readByte();
			char second = (char) stream.readByte();
			// When a tag is absent, the bytes already read become the next tag to test, so
			// sections may be skipped but not reordered.
			if (first == 'T' && second == ' ') {
				translation = new Quaternion(stream);
				translation.x = 0.0005F * translation.x;
				translation.y = 0.0005F * translation.y;
				translation.z = 0.0005F * translation.z;
				// Adds 0.001 and then rounds down to hundredths. Raw 999 scales to 0.4995, plus
				// 0.001 is 0.5005, which gives 0.5; raw -1000 gives -0.5.
				translation.x = (float) Math.floor((translation.x + 0.001D) * 100D) / 100F;
				translation.y = (float) Math.floor((translation.y + 0.001D) * 100D) / 100F;
				translation.z = (float) Math.floor((translation.z + 0.001D) * 100D) / 100F;
				first = (char) stream.readByte();
				second = (char) stream.readByte();
			} else {
				translation = new Quaternion();
			}
			if (first == 'R' && second == ' ') {
				rotationAxis = new Quaternion(stream);
				rotationAngle = DataReader.readFloat(stream);
				first = (char) stream.readByte();
				second = (char) stream.readByte();
			} else {
				rotationAxis = new Quaternion(1.0F, 0.0F, 0.0F);
			}
			decoration = new Decoration(translation, rotationAxis, rotationAngle, 1.0F);
			// Receives the two tag bytes already read, which may begin the texture, alpha or color
			// data.
			appearance = readAppearance(stream, first, second);
		} catch (Throwable thrown) {
			// The throw tells the compiler that control ends here; the original exception, checked
			// or not, is what propagates.
			throw rethrow(thrown);
		}
	}

	private Appearance readAppearance(DataInputStream stream, int first, int second) {
		try {
			Appearance appearance1 = new Appearance();
			if (first == 84 && second == 120) {
				String imgName = DataReader.readString(stream);
				try {
					Image2D image = null;
					// With a loader the image comes from its resource bytes and failures are only
					// logged. Without one it is loaded from the class path under a leading slash.
					if (this.loader != null) {
						try {
							byte[] pngData = this.loader.getResource(imgName);
							if (pngData != null) {
								Object[] objs = Loader.load(pngData, 0);
								image = (Image2D) objs[0];
							}
						} catch (Exception ex) {
							loader.log("Texture image not found " + ex);
						}
					} else {
						Object[] objs = Loader.load("/" + imgName);
						image = (Image2D) objs[0];
					}
					if (image != null) {
						Texture2D tex = new Texture2D(image);
						tex.setFiltering(Texture2D.FILTER_LINEAR, Texture2D.FILTER_LINEAR);
						tex.setBlending(Texture2D.FUNC_DECAL);
						appearance1.setTexture(0, tex);
					}
				} catch (Exception ex) {
					System.out.println("Texture error " + ex);
				}
				first = stream.readByte();
				second = stream.readByte();
			}
			float alpha = 0.0F;
			if (first == 84 && second == 121) {
				alpha = DataReader.readFloat(stream);
				first = stream.readByte();
				second = stream.readByte();
			}
			setAlphaFactor(alpha);
			// The pending tag bytes go to readColor together with the stream.
			int color = DataReader.readColor(stream, first, second);
			Material material = new Material();
			material.setColor(2048, color);
			appearance1.setMaterial(material);
			return appearance1;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	// Rethrows a checked exception without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked after erasure, so the same throwable is thrown unchanged. T
		// is inferred as RuntimeException at the call sites.
		throw (T) thrown;
	}
}
