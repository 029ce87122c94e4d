package unnamed;

import java.io.DataInputStream;

/**
 * Three-float vector on the Vector3f base, built from values, an array or a stream, with length,
 * normalization, dot and cross product.
 */
public final class Quaternion extends Vector3f {

	public Quaternion() {
		this(0F, 0F, 0F);
	}

	public Quaternion(float values[]) {
		this(values[0], values[1], values[2]);
	}

	public Quaternion(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Quaternion(DataInputStream reader) {
		x = FloatReader.instance.readFloat(reader);
		y = FloatReader.instance.readFloat(reader);
		z = FloatReader.instance.readFloat(reader);
	}

	public final float getLength() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * Divides by the length and returns it: (3, 0, 4) becomes (0.6, 0, 0.8) and 5 is returned. A
	 * zero vector is left as is and 0 is returned.
	 */
	public final float normalize() {
		float length = getLength();
		if (length != 0.0F) {
			x = x / length;
			y = y / length;
			z = z / length;
			return length;
		} else {
			return 0.0F;
		}
	}

	/**
	 * Leaves this unchanged when the source has zero length.
	 */
	public final void setNormalized(Quaternion quaternion) {
		float f = quaternion.getLength();
		if (f != 0.0F) {
			x = quaternion.x / f;
			y = quaternion.y / f;
			z = quaternion.z / f;
		}
	}

	public final float dot(Quaternion quaternion) {
		return x * quaternion.x + y * quaternion.y + z * quaternion.z;
	}

	/**
	 * Sets this to a × b. This must be neither a nor b, since later lines read fields that earlier
	 * lines have already overwritten.
	 */
	public final void setCross(Quaternion a, Quaternion b) {
		x = a.y * b.z - a.z * b.y;
		y = a.z * b.x - a.x * b.z;
		z = a.x * b.y - a.y * b.x;
	}

	public final String toString() {
		return (new StringBuffer()).append("{").append(x).append(", ").append(y).append(", ").append(z).append("}")
				.toString();
	}
}
