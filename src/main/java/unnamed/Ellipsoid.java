package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

/**
 * An ellipsoid with its own radius on each axis, built as one mesh of slices stacks by twice as
 * many segments.
 */
class Ellipsoid extends TrackPiece {

    float radiusX;
    float radiusY;
    float radiusZ;
    int slices;

    /** Builds nothing; the subclass reads its fields and builds the mesh itself. */
    Ellipsoid(byte unused) {
    }

    Ellipsoid(float radiusX, float radiusY, float radiusZ, int level, int flags, int slices,
            Appearance appearance, Decoration decoration) {
        this.radiusX = radiusX;
        this.radiusY = radiusY;
        this.radiusZ = radiusZ;
        this.flags = flags;
        this.slices = slices;
        this.appearance = appearance;
        // Without flag 4 the normals point outward from the centre; with it they point inward.
        buildMesh((this.flags & 4) == 0, appearance);
        if (decoration != null) applyDescriptor(decoration);
        setLevel(level);
    }

    /** Reads the three radii, then the body. */
    Ellipsoid(DataInputStream in, int level, LoadCallback loader) {
        this.loader = loader;
        radiusX = DataReader.readFloat(in);
        radiusY = DataReader.readFloat(in);
        radiusZ = DataReader.readFloat(in);
        // Streamed ellipsoids carry no slice count or flags of their own, so 8 slices means 8
        // stacks by 16 segments.
        slices = 8;
        flags = 3;
        readBody(in);
        buildMesh((flags & 4) == 0, appearance);
        if (decoration != null) applyDescriptor(decoration);
        setLevel(level);
    }

    /**
     * Adds the mesh as child 0; invert flips the normals outward and the strip winding, as in
     * ShapeBuilder.
     */
    void buildMesh(boolean invert, Appearance appearance) {
        // Twice as many segments makes both angle steps equal. With 8 slices, stacks step by pi/8
        // and segments by 2*pi/16.
        int segments = 2 * slices;
        float direction = invert ? 1.0F : -1.0F;
        // Each stack is one strip of (segments + 1) vertex pairs. With 8 slices that is 8 * 17 * 2
        // = 272 vertices.
        StripBuilder builder = new StripBuilder(slices * (segments + 1) * 2);
        for (int stack = 0; stack < slices; stack++) {
            builder.beginStrip();
            for (int segment = 0; segment <= segments; segment++) {
                for (int k = 0; k < 2; k++) {
                    // invert swaps the two rings of each pair, so the winding flips with the normals
                    int ring = stack + (invert ? 1 - k : k);
                    // Ring 0 is the +Y pole (ny = 1) and ring slices is the -Y pole.
                    double phi = Math.PI * ring / slices;
                    double theta = 2.0 * Math.PI * segment / segments;
                    float nx = (float) (Math.sin(phi) * Math.cos(theta));
                    float ny = (float) Math.cos(phi);
                    float nz = (float) (Math.sin(phi) * Math.sin(theta));
                    builder.addNormal(nx * direction, ny * direction, nz * direction);
                    // u runs 0..1 around and v runs 0..1 pole to pole. Column segments repeats
                    // column 0 so the seam has u = 1.
                    builder.addTexCoord((float) segment / segments, (float) ring / slices);
                    builder.addVertex(radiusX * nx, radiusY * ny, radiusZ * nz);
                }
            }
            builder.endStrip();
        }
        Mesh mesh = builder.build(appearance);
        totalVertices += builder.totalVertices;
        totalIndices += builder.totalIndices;
        meshCount++;
        addChild(mesh);
    }

    Mesh getMesh(int index) {
        // Only child 0 holds a mesh; any other index gives null.
        return index == 0 ? (Mesh) getChild(0) : null;
    }

    void applyAppearance(Appearance appearance) {
        setAppearance(0, appearance);
    }

    BoundingBox createBounds() {
        if (cachedBounds == null) {
            // The radii are scaled by 0.0005 before the node transform is applied. The box is
            // built on the first call and then reused, so later transform changes do not reach it.
            float x = 0.0005F * radiusX;
            float y = 0.0005F * radiusY;
            float z = 0.0005F * radiusZ;
            cachedBounds = new BoundingBox(new Vector3f(-x, -y, -z), new Vector3f(x, y, z));
            Transform transform = new Transform();
            getTransform(transform);
            cachedBounds.transform(transform);
        }
        return cachedBounds;
    }

    public Unit copy() {
        // The copy is rebuilt at level 0 with the same flags and slices, so its mesh matches this
        // one.
        return new Ellipsoid(radiusX, radiusY, radiusZ, 0, flags, slices, appearance, getDescriptor());
    }
}
