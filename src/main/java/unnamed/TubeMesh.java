/*
 * Builds a tube-shaped track piece from up to four meshes: two concentric tubes and one or two
 * flat circles capping them. Dimensions come either from constructor arguments or from a stream
 * followed by readBody. Bit value 4 in flags chooses the normal direction of the first tube, and
 * every other part takes the opposite or the same direction relative to it. Whether the fourth
 * mesh exists depends only on height being positive, and getMesh, applyAppearance and buildMeshes
 * all keep that rule. Bounds are computed once from the radii and thickness and then cached.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

class TubeMesh extends TrackPiece {
    float radiusA;
    float radiusB;
    float height;
    float depth;
    float thickness;
    int detail;
    int sides;
    Appearance secondaryAppearance;

    public TubeMesh() {
        // Gives fixed defaults: radiusA 1, radiusB 0.5, height 1, depth 0.5, thickness 2, level 1,
        // flags 3, detail 10 and one side.
        this(0.5F, 0.5F);
    }

    // The arguments are ignored; fixed default dimensions are used.
    private TubeMesh(float radius, float height) {
        // Level 1 and flags 3, which leaves bit 4 clear, so the first tube is built with
        // invertNormals true.
        this(1F, 0.5F, 1F, 0.5F, 2F, 1, 3, 10, 1, null, null);
    }

    /**
     * Returns the mesh at the specified index, or null if no such exists.
     */
    @Override
    public final Mesh getMesh(int index) {
        // Indexes 0 to 3 map straight to child order; with height zero only three children exist,
        // so index 3 gives null.
        if (index == 0) {
            return (Mesh) getChild(0);
        } else if (index == 1) {
            return (Mesh) getChild(1);
        } else if (index == 3 && height > 0.0) {
            return (Mesh) getChild(3);
        } else if (index == 2) {
            return (Mesh) getChild(2);
        }
        return null;
    }

    @Override
    public final void applyAppearance(Appearance appearance) {
        // The first three meshes always exist; the fourth is set only when height > 0, matching
        // buildMeshes.
        setAppearance(0, appearance);
        setAppearance(1, appearance);
        setAppearance(2, appearance);
        if (height > 0.0) setAppearance(3, appearance);
    }

    public TubeMesh(float radiusA, float radiusB, float height, float depth, float thickness, int level, int flags, int detail,
                    int sides, Appearance appearance, Decoration decoration) {
        this.radiusA = radiusA;
        this.radiusB = radiusB;
        this.height = height;
        this.depth = depth;
        this.thickness = thickness;
        this.detail = detail;
        this.sides = sides;
        this.flags = flags;
        this.appearance = appearance;
        // invertNormals is true unless bit value 4 of flags is set; with flags 3 it is true.
        buildMeshes((this.flags & 4) == 0, appearance);
        if (decoration != null) applyDescriptor(decoration);
        setLevel(level);
    }

    /**
     * Reads the dimensions and fields from the stream and builds the meshes.
     */
    public TubeMesh(DataInputStream stream, int level, LoadCallback loader) {
        this.loader = loader;
        this.radiusA = DataReader.readFloat(stream);
        this.radiusB = DataReader.readFloat(stream);
        this.height = DataReader.readFloat(stream);
        this.depth = DataReader.readFloat(stream);
        this.thickness = DataReader.readFloat(stream);
        this.detail = DataReader.readShort(stream);
        // Streamed tubes always use one side and flags 3 until readBody changes them.
        this.sides = 1;
        this.flags = 3;
        readBody(stream);
        // The appearance and decoration read by readBody are used here, so it must run first.
        buildMeshes((this.flags & 4) == 0, appearance);
        if (decoration != null) applyDescriptor(decoration);
        setLevel(level);
    }

    final void buildMeshes(boolean invertNormals, Appearance appearance) {
        // The counters are added to, not reset, so each call adds to the totals of meshes already
        // built.
        Mesh[] meshes = new Mesh[4];
        Transform transform;

        new ShapeBuilder();
        // The first tube uses radiusA and height with the chosen normal direction.
        StripBuilder builder = ShapeBuilder.createTube(this.radiusA, this.height, this.thickness, this.detail, this.sides, invertNormals);
        meshes[0] = builder.build(appearance);
        totalVertices += builder.totalVertices;
        totalIndices += builder.totalIndices;
        meshCount++;
        transform = new Transform();
        // Rotates -90 degrees about x to stand the tube upright; this rotation is reused for the
        // second tube.
        transform.postRotate(-90F, 1.0F, 0.0F, 0.0F);
        meshes[0].setTransform(transform);
        addChild(meshes[0]);

        // The second tube uses radiusB and depth, with normals opposite to the first.
        builder = ShapeBuilder.createTube(this.radiusB, this.depth, this.thickness, this.detail, this.sides, !invertNormals);
        meshes[1] = builder.build(appearance);
        totalVertices += builder.totalVertices;
        totalIndices += builder.totalIndices;
        meshCount++;
        meshes[1].setTransform(transform);
        addChild(meshes[1]);

        // This circle lies between radiusA and radiusB and is moved down by half the scaled
        // thickness. For example, thickness 2 gives 2 * 0.0005 / 2 = 0.0005.
        builder = ShapeBuilder.createCircle(this.radiusA, this.radiusB, this.detail, !invertNormals);
        meshes[2] = builder.build(appearance);
        totalVertices += builder.totalVertices;
        totalIndices += builder.totalIndices;
        meshCount++;

        transform = new Transform();
        transform.postRotate(-90F, 1.0F, 0.0F, 0.0F);
        transform.postTranslate(0.0F, 0.0F, -(this.thickness * 0.0005F) / 2.0F);
        meshes[2].setTransform(transform);
        addChild(meshes[2]);
        // The fourth mesh is a circle from height and depth, moved up by the same half thickness
        // and facing the other way from the lower circle.
        if (this.height > 0.0) {
            builder = ShapeBuilder.createCircle(this.height, this.depth, this.detail, invertNormals);
            meshes[3] = builder.build(appearance);
            totalVertices += builder.totalVertices;
            totalIndices += builder.totalIndices;
            meshCount++;

            transform = new Transform();
            transform.postRotate(-90F, 1.0F, 0.0F, 0.0F);
            transform.postTranslate(0.0F, 0.0F, (this.thickness * 0.0005F) / 2.0F);
            meshes[3].setTransform(transform);
            addChild(meshes[3]);
        }
    }

    @Override
    public Unit copy() {
        // The copy rebuilds the geometry from the stored dimensions at level 0 instead of
        // duplicating meshes, so its counters are recounted.
        return new TubeMesh(this.radiusA, this.radiusB, this.height, this.depth, this.thickness, 0, flags, detail, sides,
                super.appearance, getDescriptor());
    }

    @Override
    final BoundingBox createBounds() {
        float max;
        Transform transform;
        // Computed once; applyDescriptor clears the cache so the next call recomputes it with the
        // new transform.
        if (cachedBounds == null) {
            max = radiusA;
            if (max < height) max = height;
            // The half-width is the larger of radiusA and height, scaled by 0.0005. For example,
            // radiusA 1000, height 500 and thickness 2 give x and z in ±0.5 and y in ±0.0005.
            float w = max * 0.0005F;
            float h = thickness * 0.0005F;
            cachedBounds = new BoundingBox(new Vector3f(-w, -h / 2F, -w), new Vector3f(w, h / 2F, w));
            transform = new Transform();
            getTransform(transform);
            // The box is moved into the unit's current transform before it is cached.
            cachedBounds.transform(transform);
        }
        return cachedBounds;
    }
}
