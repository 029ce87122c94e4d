/*
 * Accumulates triangle-strip geometry as quantized short positions, byte normals and byte texture
 * coordinates, and packs it into an M3G Mesh. Each strip is bracketed by beginStrip and endStrip.
 * For every vertex, addNormal and addTexCoord must come before addVertex, because all three write
 * at the current vertexCount and only addVertex advances it. build reads the strip type from the
 * first strip only.
 */
package unnamed;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

final class StripBuilder {

    private short[] vertices = null;
    private byte[] normals = null;
    private byte[] texCoords = null;

    private int[] stripFlags = null;
    private int[] stripStart = null;
    private int[] stripEnd = null;

    private int vertexCount;
    private int stripCount;
    
    int totalVertices = 0;
    int totalIndices = 0; 
    

    private boolean hasTexCoords = true;

    /**
     * Capacity counts vertices. Strip arrays get capacity / 3 slots, and writing past either limit
     * throws an index exception.
     */
    StripBuilder(int capacity) {
	vertices = new short[capacity * 3];
	normals = new byte[capacity * 3];
	if (hasTexCoords) {
	    texCoords = new byte[capacity * 2];        
	} 	        

	stripFlags = new int[capacity / 3];
	stripStart = new int[capacity / 3];
	stripEnd = new int[capacity / 3];

	vertexCount = 0;
	stripCount = 0;
    }
    
    final Mesh build(Appearance appearance) {
	
	// totalIndices restarts for each build, while totalVertices keeps accumulating.
	totalIndices = 0;
	
	int stripType = stripFlags[0];
	switch (stripType) {
	case 1:
	    {
		int sum = 0;
		int[] stripLengths = new int[stripCount];
		for (int i = 0; i < stripCount; i++) {
		    stripLengths[i] = stripEnd[i] - stripStart[i];
		    sum += stripLengths[i];
		}

		TriangleStripArray strips;
		// Strip indices are implicit from 0, so strips must occupy consecutive vertex ranges in
		// the order they were added.
		strips = new TriangleStripArray(0, stripLengths);
		VertexArray posArray = new VertexArray(vertexCount, 3, 2);
		posArray.set(0, vertexCount, vertices);

		VertexArray normArray = new VertexArray(vertexCount, 3, 1);
		normArray.set(0, vertexCount, normals);

		VertexBuffer buffer = new VertexBuffer();
		// A stored short of 2000 becomes 1.0 in scene units, matching the 0.0005 scale used by
		// callers.
		buffer.setPositions(posArray, 0.0005f, null);
		buffer.setNormals(normArray);

		if (hasTexCoords) {
		    VertexArray texArray = new VertexArray(vertexCount, 2, 1);
		    texArray.set(0, vertexCount, texCoords);
		    // A stored texture byte of 100 maps to 1.0.
		    buffer.setTexCoords(0, texArray, 1f / 100.f, null);
		}

		totalVertices += vertexCount;
		// Each strip of n vertices yields n - 2 triangles. For example, two strips of 10 give 20 -
		// 4 = 16.
		totalIndices += sum - (stripCount * 2);

		return new Mesh(buffer, strips, appearance);
	    }

	}

	return null;
    }

    final void beginStrip() {
	stripFlags[stripCount] = 1;
	stripStart[stripCount] = vertexCount; 
    }

    final void endStrip() {
	stripEnd[stripCount] = vertexCount;
	stripCount++;
    }

    final void addVertex(float x, float y, float z) {

	// Rounds down to two decimals after a 0.001 nudge. The short cast below then truncates the
	// fraction, so 2.345 ends up stored as 2.
	x = (float) Math.floor((x + 0.001) * 100.0) / 100.0f;
	y = (float) Math.floor((y + 0.001) * 100.0) / 100.0f;
	z = (float) Math.floor((z + 0.001) * 100.0) / 100.0f;

	int offset = vertexCount * 3;

	// Clamping keeps out-of-range coordinates at the short limits instead of letting the cast wrap
	// them.
	if (x > Short.MAX_VALUE)  x = Short.MAX_VALUE;
	if (x < Short.MIN_VALUE) x = Short.MIN_VALUE;
	if (y > Short.MAX_VALUE)  y = Short.MAX_VALUE;
	if (y < Short.MIN_VALUE) y = Short.MIN_VALUE;
	if (z > Short.MAX_VALUE)  z = Short.MAX_VALUE;
	if (z < Short.MIN_VALUE) z = Short.MIN_VALUE;

	vertices[offset] = (short) x;
	vertices[offset + 1] = (short) y;
	vertices[offset + 2] = (short) z;

	vertexCount++;
    }

    final void addNormal(float x, float y, float z) {

	// This is the squared length; it is only compared against 1 before the square root is taken.
	float length = (x * x) + (y * y) + (z * z);
	// Normals are stored at length 10 so their direction survives the byte; a unit-length normal
	// is only multiplied by 10.
	if (Math.abs(length - 1.0) > 0.001) { 
	    length = (float) Math.sqrt(length); 
	    if (length > 1E-6) {
		int storedLength = 10;

		x = (x * storedLength) / length;
		y = (y * storedLength) / length;
		z = (z * storedLength) / length;
	    } else {
		// A near-zero normal becomes +x stored at length 1, not 10.
		x = 1.f;
		y = 0f;
		z = 0f;
	    }
	} else {
	    x *= 10;
	    y *= 10;
	    z *= 10;
	}

	int offset = vertexCount * 3;
	normals[offset] = (byte) x;
	normals[offset + 1] = (byte) y;
	normals[offset + 2] = (byte) z;
    }

    final void addTexCoord(float u, float v) {
	
	if (hasTexCoords) {
	    // u and v are scaled by 100 and floored. Only values from -1.28 to 1.27 fit a byte; 1.5
	    // becomes 150, which the byte cast wraps to -106.
	    u = (float) Math.floor((u + 0.001) * 100.0);
	    v = (float) Math.floor((v + 0.001) * 100.0);

	    int offset = vertexCount << 1;
	    texCoords[offset] = (byte) u;
	    texCoords[offset + 1] = (byte) v;	    
	}    
    }
}
