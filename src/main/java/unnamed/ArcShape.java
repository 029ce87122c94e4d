/*
 * Builds a curved solid from up to six M3G meshes and attaches them as children: an outer and an
 * inner curved wall, a cap at each end of the sweep, and a flat arc face at each end of the depth.
 * The shape values come either from constructor arguments or from a data stream. Each constructor
 * then calls buildMeshes, applies any decoration and sets the level. Every mesh built adds its
 * vertex and index counts to inherited counters. createBounds derives an axis-aligned box from the
 * same values, scaled by 0.0005, and caches it.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.m3g.Appearance;
import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;

final class ArcShape extends TrackPiece {

    private float width;
    private float thickness;
    private float innerWidth;
    private float innerThickness;
    private float depth;
    /**
     * The stream constructor reads this angle in whole degrees and converts it to radians.
     */
    private float sweepAngle; // radians
    private int sides;
    private int segments;

    public ArcShape() {
        this(0.5f, 0.5f, (float) Math.PI);
    }

    private ArcShape(float width, float thickness, float sweepAngle) {
        // Fixed shape: width 1, inner width 0.5, thickness 1, inner thickness 0.5, depth 2, a
        // half-turn sweep, level 1, flags 3, 10 sides and 1 segment.
        this(1f, 0.5f, 1f, 0.5f, 2f, (float) Math.PI, 1, 3, 10, 1, null, null);
    }

    /**
     * Indices 0 to 5 map directly to child indices; any other index returns null. Index 5 throws if
     * thickness was not positive when the meshes were built, because that child was never added.
     */
    public final Mesh getMesh(int index) {
        if (index == 0) {
            return (Mesh) getChild(0);
        }
        if (index == 1) {
            return (Mesh) getChild(1);
        }
        if (index == 2) {
            return (Mesh) getChild(2);
        }
        if (index == 3) {
            return (Mesh) getChild(3);
        }
        if (index == 5) {
            return (Mesh) getChild(5);
        }
        return index == 4 ? (Mesh) getChild(4) : null;
    }

    /**
     * Child 5 exists only when thickness is positive, so its slot is guarded by the same test
     * buildMeshes uses.
     */
    public final void applyAppearance(Appearance appearance) {
        setAppearance(0, appearance);
        setAppearance(1, appearance);
        setAppearance(2, appearance);
        setAppearance(3, appearance);
        setAppearance(4, appearance);
        if (thickness > 0.0f) {
            setAppearance(5, appearance);
        }
    }

    private ArcShape(float width, float innerWidth, float thickness, float innerThickness, float depth, float sweepAngle,
            int level, int flags, int sides, int segments, Appearance appearance, Decoration descriptor) {
        this.width = width;
        this.innerWidth = innerWidth;
        this.thickness = thickness;
        this.innerThickness = innerThickness;
        this.depth = depth;
        this.sweepAngle = sweepAngle;
        this.sides = sides;
        this.segments = segments;
        this.flags = flags;
        this.appearance = appearance;
        // When the 4 bit of flags is clear, invertNormals is true; each mesh then gets either this
        // value or its negation.
        buildMeshes((this.flags & 4) == 0, appearance);
        if (descriptor != null) {
            applyDescriptor(descriptor);
        }
        setLevel(level);
    }

    public ArcShape(DataInputStream data, int level, LoadCallback loader) {
        this.loader = loader;
        width = DataReader.readFloat(data);
        innerWidth = DataReader.readFloat(data);
        thickness = DataReader.readFloat(data);
        innerThickness = DataReader.readFloat(data);
        depth = DataReader.readFloat(data);
        // Degrees in the stream become radians here, so a stored 90 gives about 1.5708, the
        // quarter-turn limit tested in createBounds.
        sweepAngle = (float) Math.toRadians(DataReader.readShort(data));
        sides = DataReader.readShort(data);
        // Segments and flags are not read from the stream; flags 3 leaves the 4 bit clear.
        segments = 1;
        flags = 3;
        // readBody fills the appearance and decoration fields used on the next lines, so it must run
        // before buildMeshes.
        readBody(data);
        buildMeshes((flags & 4) == 0, appearance);
        if (decoration != null) {
            applyDescriptor(decoration);
        }
        setLevel(level);
    }

    private void buildMeshes(boolean invertNormals, Appearance appearance) {
        Mesh[] meshs = new Mesh[6];
        new ShapeBuilder();
        StripBuilder outerWall = ShapeBuilder.createCylinder(width, thickness, depth, sweepAngle, sides, segments, invertNormals);
        meshs[0] = outerWall.build(appearance);
        // The counters are added to and never reset here, so they sum over every mesh this object
        // has built.
        totalVertices = (totalVertices + outerWall.totalVertices);
        totalIndices = (totalIndices + outerWall.totalIndices);
        meshCount++;
        // One rotation of -90 degrees about X is reused for meshes 0 to 3, so all four share the
        // same orientation.
        Transform transform = new Transform();
        transform.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
        meshs[0].setTransform(transform);
        addChild(meshs[0]);

        // The inner wall takes the opposite normal flag, so its faces point the other way from the
        // outer wall's.
        StripBuilder innerWall = ShapeBuilder.createCylinder(innerWidth, innerThickness, depth, sweepAngle, sides, segments,
                !invertNormals);
        meshs[1] = innerWall.build(appearance);
        totalVertices = (totalVertices + innerWall.totalVertices);
        totalIndices = (totalIndices + innerWall.totalIndices);
        meshCount++;
        meshs[1].setTransform(transform);
        addChild(meshs[1]);

        // The two caps sit at angles 0 and sweepAngle and take opposite normal flags, so they face
        // opposite ways.
        StripBuilder endCap1 = ShapeBuilder.createConicalStrip(width, thickness, innerWidth, innerThickness, depth, 0.0f,
                segments, !invertNormals);
        meshs[2] = endCap1.build(appearance);
        totalVertices = (totalVertices + endCap1.totalVertices);
        totalIndices = (totalIndices + endCap1.totalIndices);
        meshCount++;
        meshs[2].setTransform(transform);
        addChild(meshs[2]);

        StripBuilder endCap2 = ShapeBuilder.createConicalStrip(width, thickness, innerWidth, innerThickness, depth, sweepAngle,
                segments, invertNormals);
        meshs[3] = endCap2.build(appearance);
        totalVertices = (totalVertices + endCap2.totalVertices);
        totalIndices = (totalIndices + endCap2.totalIndices);
        meshCount++;
        meshs[3].setTransform(transform);
        addChild(meshs[3]);

        StripBuilder nearFace = ShapeBuilder.createArc(width, innerWidth, sweepAngle, sides, !invertNormals);
        meshs[4] = nearFace.build(appearance);
        totalVertices = (totalVertices + nearFace.totalVertices);
        totalIndices = (totalIndices + nearFace.totalIndices);
        meshCount++;
        Transform transform3 = new Transform();
        transform3.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
        // postTranslate acts before the rotation, which turns local z into y. This face therefore
        // sits at minus half the scaled depth, the lower y bound in createBounds; depth 2 gives
        // -0.0005.
        transform3.postTranslate(0.0f, 0.0f, -depth * 0.0005f / 2.0f);
        meshs[4].setTransform(transform3);
        addChild(meshs[4]);

        if (thickness > 0.0f) {
            // The far face passes thickness and innerThickness where the near face passes width
            // and innerWidth. It is offset to plus half the scaled depth.
            StripBuilder farFace = ShapeBuilder.createArc(thickness, innerThickness, sweepAngle, sides, invertNormals);
            meshs[5] = farFace.build(appearance);
            totalVertices = (totalVertices + farFace.totalVertices);
            totalIndices = (totalIndices + farFace.totalIndices);
            meshCount++;
            Transform transform4 = new Transform();
            transform4.postRotate(-90.0f, 1.0f, 0.0f, 0.0f);
            transform4.postTranslate(0.0f, 0.0f, depth * 0.0005f / 2.0f);
            meshs[5].setTransform(transform4);
            addChild(meshs[5]);
        }

    }

    /**
     * Builds new meshes from the stored values instead of sharing children. The copy starts at
     * level 0 and keeps this object's appearance, flags and descriptor.
     */
    public final Unit copy() {
        return new ArcShape(width, innerWidth, thickness, innerThickness, depth, sweepAngle, 0, flags, sides, segments,
                appearance, getDescriptor());
    }

    final BoundingBox createBounds() {
        // The box is computed once and kept until cachedBounds is cleared, as applyDescriptor does.
        if (cachedBounds == null) {
            // scale is the larger of width and thickness times 0.0005; width 1 with thickness 0.5
            // gives 0.0005.
            float scale = width < thickness ? thickness : width;
            scale *= 0.0005f;
            float height = depth * 0.0005f;
            float minX = -scale;
            float maxX = scale;
            float maxZ = scale;

            // Each branch narrows x and the upper z to the quadrants the sweep reaches. Up to a
            // quarter turn, x runs from 0 to scale*sin. Up to a half turn, x runs from 0 to scale
            // and z up to -scale*cos, so a half turn reaches z = scale. Up to three quarters, x
            // goes down to scale*sin, which is negative there. Larger sweeps keep the full square
            // from -scale to scale.
            if (sweepAngle <= 1.5707963267948966) {
                minX = 0.0f;
                maxX = scale * (float) Math.sin(sweepAngle);
                maxZ = 0.0f;
            } else if (sweepAngle <= Math.PI) {
                minX = 0.0f;
                maxX = scale;
                maxZ = -scale * (float) Math.cos(sweepAngle);
            } else if (sweepAngle <= 4.71238898038469) {
                minX = scale * (float) Math.sin(sweepAngle);
                maxX = scale;
                maxZ = scale;
            }
            // Min z is -scale in every case, and y spans the scaled depth centred on zero.
            Vector3f l = new Vector3f(minX, -height / 2.0f, -scale);
            Vector3f h = new Vector3f(maxX, height / 2.0f, maxZ);
            cachedBounds = new BoundingBox(l, h);
            // The node transform is read only when the box is built, so the cached box does not
            // follow later transform changes.
            Transform transform = new Transform();
            getTransform(transform);
            cachedBounds.transform(transform);
        }
        return cachedBounds;
    }

}
