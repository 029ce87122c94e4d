/*
 * Holds a mutable float vector that also serves as an accumulator. add sums another vector into it
 * and counts the additions, so the caller can divide by count for an average. toShortArray clamps
 * each component into short range. Every constructor starts count at 0.
 */
package unnamed;

final class Vec3 {
    public float x;
    public float y;
    public float z;

    /**
     * Incremented only by add and never reset here, so it counts how many vectors were summed in.
     */
    short count;

    public Vec3(short a, short b, short c) {
        this.x = a;
        this.y = b;
        this.z = c;
	this.count = 0;
    }

    public Vec3(int a, int b, int c) {
        this.x = a;
        this.y = b;
        this.z = c;
	this.count = 0;
    }
    
    public Vec3(float a, float b, float c) {
        this.x = a;
        this.y = b;
        this.z = c;
	this.count = 0;
    }

    public Vec3() {
	this.x = 0;
	this.y = 0;
	this.z = 0;
	this.count = 0;
    }

    /**
     * Returns a new array and leaves both vectors unchanged.
     */
    public final float[] subtract(Vec3 v) {
        float[] ax = new float[3];
        ax[0] = x - v.x;
        ax[1] = y - v.y;
        ax[2] = z - v.z;
        return ax;
    }
    
    public final void add(Vec3 v) {
        x += v.x;
        y += v.y;
        z += v.z;
	this.count++;
    }

    public final boolean isZero() {
	// Exact comparison, so a tiny non-zero value such as 1e-9 is not treated as zero.
	if (x == 0 && y == 0 && z == 0) {
	    return true;
	}
	return false;
    }
    
    public final short[] toShortArray() {
        short[] ax = new short[3];
	
	// Each component is clamped, then truncated toward zero: 40000.5 becomes 32767 and -3.7
	// becomes -3.
	if (x > Short.MAX_VALUE) {
	    ax[0] = Short.MAX_VALUE;
	} else if (x < Short.MIN_VALUE) {
	    ax[0] = Short.MIN_VALUE;
	} else {
	    ax[0] = (short) x;
	}

	if (y > Short.MAX_VALUE) {
	    ax[1] = Short.MAX_VALUE;
	} else if (y < Short.MIN_VALUE) {
	    ax[1] = Short.MIN_VALUE;
	} else {
	    ax[1] = (short) y;
	}

	if (z > Short.MAX_VALUE) {
	    ax[2] = Short.MAX_VALUE;
	} else if (z < Short.MIN_VALUE) {
	    ax[2] = Short.MIN_VALUE;
	} else {
	    ax[2] = (short) z;
	}
	
        return ax;
    }
}
