/*
 * Builds a track piece from a binary stream in this order: a size, an offset, outline point lists,
 * segments, index lists and then the shared body data from readBody. The outlines, segments and
 * indices go to a MeshBuilder, which yields a primary mesh and possibly a secondary one. Both
 * meshes use one translation derived from the scaled and rounded offset. meshCount, totalVertices
 * and totalIndices count the meshes built, and getMesh, applyAppearance and copy depend on
 * meshCount to know whether a second child exists.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

/**
 * A unit built from outlines, segments and index lists read from a stream.
 */
final class ArcMesh extends TrackPiece {
    /** The offset. */
    private Vector3f offset;

    /** The scale. */
    private float size;

    /** Outline points read from the stream. */
    private Vector3f[][] vertices;

    /** Segments. */
    private Vector segments;

    /** Index lists read from the stream. */
    private int[][] indices;

    /** 1 if the stream uses the 'T' segment format, else 0. */
    private int mode;

    /**
     * Creates an empty unit with the given appearance and descriptor.
     */
    private ArcMesh(Appearance appearance, Decoration descriptor) {
        // Used only by copy, which adds duplicated meshes itself; no geometry is built here and
        // the level is always 0.
        this.appearance = appearance;
        if (descriptor != null) applyDescriptor(descriptor);
        setLevel(0);
    }

    /**
     * Reads the outlines, segments and indices from the stream and builds the
     * meshes.
     */
    public ArcMesh(DataInputStream stream, int level, int axisOrder, LoadCallback loader) {
        try {
            int i, j, count, length, segmentCount;
            boolean extruded;
            char magic;
            Segment segment;

            this.loader = loader;
            setLevel(level);
            // The size is read first because it later scales the offset into placement units.
            this.size = DataReader.readFloat(stream);
            this.offset = new Vector3f(stream);
            count = DataReader.readShort(stream);
            this.vertices = new Vector3f[count][];
            for (i = 0; i < count; i++) {
                length = DataReader.readShort(stream);
                this.vertices[i] = new Vector3f[length];
                for (j = 0; j < length; j++)
                    this.vertices[i][j] = new Vector3f(stream);
            }

            extruded = false;
            // The byte read here is a format marker when it is 'T' (extruded segments with z, a 2D
            // scale and an angle); otherwise it belongs to the segment count.
            if ((magic = (char) stream.readByte()) == 'T') {
                extruded = true;
                setExtruded(true);
                segmentCount = DataReader.readShort(stream);
            } else {
                setExtruded(false);
                // The already consumed byte is handed back so that readShortOr can include it in
                // the count.
                segmentCount = DataReader.readShortOr(stream, magic);
            }
            this.segments = new Vector(segmentCount);
            for (i = 0; i < segmentCount; i++) {
                float x = DataReader.readFloat(stream);
                float y = DataReader.readFloat(stream);
                if (extruded) {
                    float z = DataReader.readFloat(stream);
                    Vector2f scale = new Vector2f(DataReader.readFloat(stream), DataReader.readFloat(stream));
                    float angle = DataReader.readFloat(stream);
                    segment = new Segment(new Vector3f(x, y, z), scale, angle, axisOrder);
                } else {
                    // Flat segments carry only x and y, so z is fixed at 0.
                    segment = new Segment(new Vector3f(x, y, 0F), axisOrder);
                }
                this.segments.addElement(segment);
            }

            count = DataReader.readShort(stream);
            this.indices = new int[count][];
            for (i = 0; i < count; i++) {
                length = DataReader.readShort(stream);
                this.indices[i] = new int[length];
                for (j = 0; j < length; j++)
                    this.indices[i][j] = DataReader.readShort(stream);
            }
            // Reads the remaining shared unit data; the meshes below are built afterwards from
            // this.appearance.
            readBody(stream);

            // mode == 1 tells the builder whether the segments are extruded; offset and size are
            // passed before the offset is rescaled in place below.
            MeshBuilder build = new MeshBuilder(vertices, segments, mode == 1, indices, offset, size);
            Mesh[] meshes = new Mesh[2];
            Transform transform;

            meshes[0] = build.primary.build(this.appearance);
            meshCount++;
            totalVertices += build.primary.totalVertices;
            totalIndices += build.primary.totalIndices;

            // The offset is scaled in place by size * 0.0005, then each coordinate is floored to
            // hundredths after adding 0.001. For example, 1.2345 gives 123.55, floored to 123, so
            // 1.23; -0.005 gives -0.4, floored to -1, so -0.01.
            offset.scale(size * 0.0005F, offset);
            offset.x = (float) Math.floor((offset.x + 0.001) * 100.0) / 100F;
            offset.y = (float) Math.floor((offset.y + 0.001) * 100.0) / 100F;
            offset.z = (float) Math.floor((offset.z + 0.001) * 100.0) / 100F;

            transform = new Transform();
            transform.postTranslate(offset.x, offset.y, offset.z);
            // The same translation is reused for the secondary mesh so that both stay aligned.
            meshes[0].setTransform(transform);
            addChild(meshes[0]);

            // A second mesh exists only when the builder produced one; meshCount then becomes 2.
            if (build.secondary != null) {
                meshes[1] = build.secondary.build(this.appearance);
                meshCount++;
                totalVertices += build.secondary.totalVertices;
                totalIndices += build.secondary.totalIndices;
                meshes[1].setTransform(transform);
                addChild(meshes[1]);
            }
            // Applied last, so the descriptor sets the unit's own transform on top of the per-mesh
            // translations and resets the cached bounds.
            if (decoration != null) applyDescriptor(decoration);
        } catch (Throwable thrown) {
            // Any failure, including a checked stream exception, leaves the constructor unchecked.
            throw rethrow(thrown);
        }
    }

    private void setExtruded(boolean value) {
        if (value)
            this.mode = 1;
        else
            this.mode = 0;
    }

    /** Returns the mesh at the specified index, or null. */
    final Mesh getMesh(int index) {
        // Index 0 and 1 map directly to child order; any other index gives null.
        if (index == 0) return (Mesh) getChild(0);
        if (index == 1) return (Mesh) getChild(1);
        return null;
    }

    /** Applies the same Appearance to all meshes. */
    final void applyAppearance(Appearance appearance) {
        setAppearance(0, appearance);
        // The second mesh is touched only when it was built.
        if (meshCount > 1) setAppearance(1, appearance);
    }

    @Override
    public final Unit copy() {
        // The copy reuses the appearance and descriptor, then receives duplicated meshes instead
        // of rereading the stream.
        ArcMesh mesh = new ArcMesh(super.appearance, getDescriptor());
        mesh.addChild((Mesh) getMesh(0).duplicate());
        if (meshCount > 1) mesh.addChild((Mesh) getMesh(1).duplicate());
        // The counters are copied rather than recounted, since no builder runs for a copy.
        mesh.meshCount = meshCount;
        mesh.totalIndices = totalIndices;
        mesh.totalVertices = totalVertices;
        return mesh;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable passes through unchanged; callers
        // write "throw rethrow(...)" so the compiler sees the method end.
        throw (T) thrown;
    }
}
