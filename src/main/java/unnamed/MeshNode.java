/*
 * Reads one triangle-strip mesh from a stream and turns it into an M3G Mesh that becomes the child
 * of this TrackPiece. The stream constructor decodes short vertex positions, strip index lists
 * and, for one format, texture coordinates, then lets readBody consume the rest of the record.
 * After that, buildMesh packs positions, averaged per-vertex normals and texture coordinates into
 * a VertexBuffer and a TriangleStripArray. Positions are scaled by 0.0005 times the stored scale,
 * and the same factor feeds the translation and the cached bounding box. The vertex and strip
 * lists are shared by the constructor, buildMesh and computeNormals, so they must be filled before
 * the mesh is built.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.PolygonMode;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.TriangleStripArray;
import javax.microedition.m3g.VertexArray;
import javax.microedition.m3g.VertexBuffer;

final class MeshNode extends TrackPiece {
    /**
     * Each element is an int[] of vertex indices for one triangle strip; computeNormals reads this
     * field directly rather than any argument.
     */
    private Vector stripIndices;
    private Mesh mesh;
    /**
     * Vec3 positions in raw stored units, before the 0.0005 * scale factor is applied; the
     * bounding box is also computed from them.
     */
    private Vector vertices;

    /**
     * Used only by copy: it takes the appearance and descriptor but reads no stream data, so the
     * caller must add the mesh child itself.
     */
    private MeshNode(Appearance appearance, Decoration descriptor) {
        super.appearance = appearance;
        if (descriptor != null)
            applyDescriptor(descriptor);
        setLevel(0);
    }

    /**
     * Only index 0 maps to a mesh, the single child the constructors add; any other index gives
     * null.
     */
    public final Mesh getMesh(int index) {
        if (index == 0)
            return (Mesh) getChild(0);
        return null;
    }

    public final void applyAppearance(Appearance appearance) {
        setAppearance(0, appearance);
    }

    /**
     * Fields are read in a fixed order that must match the stream: scale, bias, vertex count,
     * vertices, strips, optional texture data, then whatever readBody consumes. The level is
     * applied only after the mesh child is attached.
     */
    MeshNode(DataInputStream input, int level, int fvf, LoadCallback loader) {
        super.loader = loader;
        vertices = new Vector();
        stripIndices = new Vector();

        float scale = DataReader.readFloat(input);
        Vector3f bias = new Vector3f(input);
        int vertexCount = DataReader.readInt(input);

        // Each vertex is three signed shorts, so raw coordinates lie in -32768..32767 before
        // scaling.
        for (int i = 0; i < vertexCount; i++) {
            short vx = (short) DataReader.readShort(input);
            short vy = (short) DataReader.readShort(input);
            short vz = (short) DataReader.readShort(input);
            vertices.addElement(new Vec3(vx, vy, vz));
        }

        // indices are stored as ints once the vertex count exceeds the short range
        int numStrips;
        if (vertices.size() > 32767) {
            numStrips = DataReader.readInt(input);
        } else {
            numStrips = DataReader.readShort(input);
        }

        stripIndices = new Vector();
        // The width test uses vertices.size(), which is fixed once the loop above ends, so the
        // strip count, every length and every index share one width.
        for (int i = 0; i < numStrips; i++) {
            int stripLength;
            if (vertices.size() > 32767) {
                stripLength = DataReader.readInt(input);
            } else {
                stripLength = DataReader.readShort(input);
            }
            // A strip of n indices yields n - 2 triangles; computeNormals reads strip[0] and
            // strip[1], so each strip needs at least two entries.
            int[] strip = new int[stripLength];
            for (int j = 0; j < strip.length; j++) {
                int vi;
                if (vertices.size() > 32767) {
                    vi = DataReader.readInt(input);
                } else {
                    vi = DataReader.readShort(input);
                }
                strip[j] = vi;
            }
            stripIndices.addElement(strip);
        }

        // format 161 additionally carries a texture scale and per-vertex texture coordinates
        float uvScale = 1.0F;
        Vector uvs = null;
        if (fvf == 161) {
            uvScale = DataReader.readFloat(input);
            uvs = new Vector();
            for (int i = 0; i < vertexCount; i++) {
                short tx = (short) DataReader.readShort(input);
                short ty = (short) DataReader.readShort(input);
                uvs.addElement(new Vec3(tx, ty, 0));
            }
        }

        // readBody consumes the rest of this piece's record, and the mesh is built only after it
        // returns.
        readBody(input);

        PolygonMode polygonMode = new PolygonMode();
        polygonMode.setCulling(162);

        // appearance here is the inherited field, not a constructor parameter.
        mesh = buildMesh(vertices, stripIndices, uvs, uvScale, appearance, scale);
        // The bias becomes a translation in scaled units and is rounded down to two decimals after
        // a 0.001 nudge, so 1.2345 becomes floor(123.55) / 100 = 1.23 and 0.4999 becomes
        // floor(50.09) / 100 = 0.50.
        bias.scale(0.0005F * scale, bias);
        bias.x = (float) Math.floor(100D * (bias.x + 0.001D)) / 100.0F;
        bias.y = (float) Math.floor(100D * (bias.y + 0.001D)) / 100.0F;
        bias.z = (float) Math.floor(100D * (bias.z + 0.001D)) / 100.0F;

        Transform meshTransform = new Transform();
        meshTransform.postTranslate(bias.x, bias.y, bias.z);
        mesh.setTransform(meshTransform);
        // meshCount, totalVertices and totalIndices are inherited counters that copy carries over
        // to clones.
        meshCount = meshCount + 1;
        addChild(mesh);
        if (decoration != null)
            applyDescriptor(decoration);
        setLevel(level);
        // Bounds are taken over the raw vertices with the same 0.0005 * scale factor, then moved
        // by the mesh translation and, when present, the decoration transform, so they match where
        // the mesh is placed.
        cachedBounds = computeBounds(vertices, 0.0005F * scale);
        cachedBounds.transform(meshTransform);
        if (decoration != null)
            cachedBounds.transform(decoration.toTransform());
    }

    /**
     * Positions and normals go into 3-component arrays of 2-byte values, texture coordinates into
     * 2-component arrays, and all strips into one index array with a lengths array. The factor
     * 0.0005 * scale is given to setPositions, so the position data stays in raw units.
     */
    private Mesh buildMesh(Vector vertices, Vector strips, Vector uvs, float uvScale,
                           Appearance appearance, float scale) {
        VertexArray posArray = new VertexArray(vertices.size(), 3, 2);
        short[] posData = new short[vertices.size() * 3];
        for (int i = 0; i < vertices.size(); i++) {
            Vec3 v = (Vec3) vertices.elementAt(i);
            int base = i * 3;
            short[] coords = v.toShortArray();
            posData[base] = coords[0];
            posData[base + 1] = coords[1];
            posData[base + 2] = coords[2];
            // totalVertices grows by the vertex count on every build.
            totalVertices++;
        }
        posArray.set(0, vertices.size(), posData);

        Vec3[] vertexNormals = new Vec3[vertices.size()];
        // Normals come from the strip topology held in stripIndices, not from the strips argument.
        computeNormals(vertices, vertexNormals);

        VertexArray normArray = new VertexArray(vertexNormals.length, 3, 2);
        short[] normData = new short[vertexNormals.length * 3];
        for (int i = 0; i < vertices.size(); i++) {
            int base = i * 3;
            short[] coords = vertexNormals[i].toShortArray();
            normData[base] = coords[0];
            normData[base + 1] = coords[1];
            normData[base + 2] = coords[2];
        }
        normArray.set(0, vertexNormals.length, normData);

        VertexBuffer vbuf = new VertexBuffer();
        vbuf.setPositions(posArray, 0.0005F * scale, null);
        vbuf.setNormals(normArray);

        if (uvs != null) {
            VertexArray uvArray = new VertexArray(uvs.size(), 2, 2);
            short[] uvData = new short[uvs.size() << 1];
            for (int i = 0; i < uvs.size(); i++) {
                Vec3 uv = (Vec3) uvs.elementAt(i);
                int base = i << 1;
                // setTexCoords later scales by 1 / uvScale, so with uvScale 256 a stored u of 128
                // maps to 0.5; v is flipped as 1 - y before the short cast.
                uvData[base] = (short) uv.x;
                uvData[base + 1] = (short) (1.0F - uv.y);
            }
            // The length comes from the normal count, which equals the number of uvs because both
            // are read vertexCount times.
            uvArray.set(0, vertexNormals.length, uvData);
            vbuf.setTexCoords(0, uvArray, 1.0F / uvScale, null);
        }

        // totalIndices counts triangles, not indices: a strip of 5 indices adds 3.
        int totalLen = 0;
        for (int i = 0; i < strips.size(); i++) {
            int[] strip = (int[]) strips.elementAt(i);
            totalLen += strip.length;
            totalIndices += strip.length - 2;
        }

        // Strips are stored back to back and lengths marks where each ends; strips [0,1,2] and
        // [2,3,4,5] give indices [0,1,2,2,3,4,5] and lengths [3,4].
        int[] indices = new int[totalLen];
        int[] lengths = new int[strips.size()];
        int pos = 0;
        for (int i = 0; i < strips.size(); i++) {
            int[] strip = (int[]) strips.elementAt(i);
            lengths[i] = strip.length;
            for (int j = 0; j < strip.length; j++) {
                indices[pos] = strip[j];
                pos++;
            }
        }

        TriangleStripArray tsa = new TriangleStripArray(indices, lengths);
        return new Mesh(vbuf, tsa, appearance);
    }

    /**
     * For every vertex, sums the face normals of all triangles that use it, then divides by the
     * count field plus one. Vertices that no triangle touches get the fixed normal (1, 1, 1).
     */
    private void computeNormals(Vector vertices, Vec3[] vertexNormals) {
        // Clearing to null lets the first contribution allocate a fresh Vec3 instead of adding to
        // a stale one.
        for (int i = 0; i < vertices.size(); i++)
            vertexNormals[i] = null;

        for (int i = 0; i < stripIndices.size(); i++) {
            int[] strip = (int[]) stripIndices.elementAt(i);
            Vec3 prev2 = (Vec3) vertices.elementAt(strip[0]);
            Vec3 prev1 = (Vec3) vertices.elementAt(strip[1]);
            int parity = 0;
            for (int j = 2; j < strip.length; j++) {
                Vec3 cur = (Vec3) vertices.elementAt(strip[j]);

                // every other triangle in a strip has reversed winding
                Vec3 normal;
                if (parity % 2 == 1) {
                    normal = faceNormal(prev1, prev2, cur);
                } else {
                    normal = faceNormal(prev2, prev1, cur);
                }

                // A missing or zero normal is replaced by a copy of the face normal, so a
                // degenerate earlier face does not anchor the sum; otherwise the face normal is
                // added in place.
                if (vertexNormals[strip[j - 2]] == null || vertexNormals[strip[j - 2]].isZero())
                    vertexNormals[strip[j - 2]] = new Vec3(normal.x, normal.y, normal.z);
                else
                    vertexNormals[strip[j - 2]].add(normal);

                if (vertexNormals[strip[j - 1]] == null || vertexNormals[strip[j - 1]].isZero())
                    vertexNormals[strip[j - 1]] = new Vec3(normal.x, normal.y, normal.z);
                else
                    vertexNormals[strip[j - 1]].add(normal);

                if (vertexNormals[strip[j]] == null || vertexNormals[strip[j]].isZero())
                    vertexNormals[strip[j]] = new Vec3(normal.x, normal.y, normal.z);
                else
                    vertexNormals[strip[j]].add(normal);

                // The window slides by one index, so each triangle uses strip[j-2], strip[j-1] and
                // strip[j].
                prev2 = prev1;
                prev1 = cur;
                parity++;
            }
        }

        for (int i = 0; i < vertices.size(); i++) {
            if (vertexNormals[i] == null) {
                vertexNormals[i] = new Vec3(1, 1, 1);
            } else if (vertexNormals[i].count != 0) {
                // A count of 2 divides the summed normal by 3.
                int count = vertexNormals[i].count + 1;
                vertexNormals[i].x = vertexNormals[i].x / count;
                vertexNormals[i].y = vertexNormals[i].y / count;
                vertexNormals[i].z = vertexNormals[i].z / count;
            }
        }
    }

    /**
     * Returns the cross product of the two edge vectors from subtract, scaled to length 10. For ab
     * = (1,0,0) and ac = (0,1,0) the cross is (0,0,1), giving (0,0,10). A degenerate triangle has
     * a zero cross product, which the else branch leaves at zero.
     */
    private static Vec3 faceNormal(Vec3 a, Vec3 b, Vec3 c) {
        float[] ab = b.subtract(a);
        float[] ac = c.subtract(a);
        Vec3 normal = new Vec3();

        float crossX = ab[1] * ac[2] - ac[1] * ab[2];
        float crossY = ab[2] * ac[0] - ac[2] * ab[0];
        float crossZ = ab[0] * ac[1] - ac[0] * ab[1];

        float length = (float) Math.sqrt(crossX * crossX + crossY * crossY + crossZ * crossZ);
        if (length != 0.0F) {
            normal.x = crossX * 10.0F / length;
            normal.y = crossY * 10.0F / length;
            normal.z = crossZ * 10.0F / length;
        } else {
            normal.x = crossX * 10.0F;
            normal.y = crossY * 10.0F;
            normal.z = crossZ * 10.0F;
        }

        return normal;
    }

    /**
     * The clone shares appearance and descriptor, holds a duplicate of the mesh child and carries
     * the three counters; the private constructor gives it level 0.
     */
    public final Unit copy() {
        MeshNode clone = new MeshNode(super.appearance, getDescriptor());
        clone.addChild((Mesh) getMesh(0).duplicate());
        clone.meshCount = meshCount;
        clone.totalIndices = totalIndices;
        clone.totalVertices = totalVertices;
        return clone;
    }


    /**
     * Requires at least one vertex, since element 0 seeds both corners. The else-if is enough
     * because min never exceeds max, so a value below min cannot also be above max.
     */
    private static BoundingBox computeBounds(Vector vertices, float scaleFactor) {
        Vec3 first = (Vec3) vertices.elementAt(0);
        Vector3f temp = new Vector3f();
        temp.x = first.x * scaleFactor;
        temp.y = first.y * scaleFactor;
        temp.z = first.z * scaleFactor;
        Vector3f min = new Vector3f(temp.x, temp.y, temp.z);
        Vector3f max = new Vector3f(temp.x, temp.y, temp.z);

        for (int i = 1; i < vertices.size(); i++) {
            Vec3 v = (Vec3) vertices.elementAt(i);
            temp.x = v.x * scaleFactor;
            temp.y = v.y * scaleFactor;
            temp.z = v.z * scaleFactor;
            if (temp.x < min.x)
                min.x = temp.x;
            else if (temp.x > max.x)
                max.x = temp.x;
            if (temp.y < min.y)
                min.y = temp.y;
            else if (temp.y > max.y)
                max.y = temp.y;
            if (temp.z < min.z)
                min.z = temp.z;
            else if (temp.z > max.z)
                max.z = temp.z;
        }

        return new BoundingBox(min, max);
    }
}
