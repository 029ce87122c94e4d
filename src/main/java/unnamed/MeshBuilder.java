package unnamed;

import java.util.Vector;

/**
 * Lofts outlines along a path of segments: primary holds the side strips, secondary the cap
 * polygons given by the index lists (null without lists). Vertices are size * (point - offset) in
 * stream units.
 */
final class MeshBuilder {

    StripBuilder primary;
    StripBuilder secondary;

    /**
     * @param outlines  cross-section polygons
     * @param path      the Segments each outline is placed at
     * @param extruded  whether the segments' scale and twist apply
     * @param indexLists cap polygons, each a list of indices into the outline of the same number
     *                  (the first outline when there are fewer outlines)
     */
    MeshBuilder(Vector3f[][] outlines, Vector path, boolean extruded, int[][] indexLists, Vector3f offset, float size) {
        int steps = path.size();
        // each outline point at each segment, in scene order: [outline][segment][point]
        Vector3f[][][] rings = new Vector3f[outlines.length][steps][];
        int capacity = 0;
        for (int o = 0; o < outlines.length; o++) {
            for (int s = 0; s < steps; s++)
                rings[o][s] = place(outlines[o], (Segment) path.elementAt(s), extruded, offset, size);
            // Each strip closes its ring with n + 1 points of 2 vertices, and there is one strip
            // per pair of neighbouring segments. For example, 4 points and 3 segments give 2 * 5 *
            // 2 = 20.
            capacity += (steps - 1) * (outlines[o].length + 1) * 2;
        }

        primary = new StripBuilder(capacity);
        for (int o = 0; o < outlines.length; o++) {
            int n = outlines[o].length;
            Vector3f centre = centre(outlines[o]);
            for (int s = 0; s + 1 < steps; s++) {
                primary.beginStrip();
                // When j reaches n, it wraps to point 0 to close the seam, with u = 1 there
                // instead of 0.
                for (int j = 0; j <= n; j++) {
                    Vector3f p = outlines[o][j % n];
                    for (int k = 0; k < 2; k++) {
                        Vector3f v = rings[o][s + k][j % n];
                        // The normal points from the outline's centre in the unplaced outline, so
                        // segment scale and twist do not turn it.
                        primary.addNormal(p.x - centre.x, p.y - centre.y, p.z - centre.z);
                        // v runs from 0 at the first segment to 1 at the last. This loop runs only
                        // with two or more segments, so steps - 1 is never 0 here.
                        primary.addTexCoord((float) j / n, (float) (s + k) / (steps - 1));
                        primary.addVertex(v.x, v.y, v.z);
                    }
                }
                primary.endStrip();
            }
        }

        // Side strips are still built when no caps are made.
        if (indexLists == null || indexLists.length == 0 || steps == 0) return;
        capacity = 0;
        // Each list gives two caps of one vertex per index.
        for (int i = 0; i < indexLists.length; i++) capacity += 2 * indexLists[i].length;
        secondary = new StripBuilder(capacity);
        Segment first = (Segment) path.elementAt(0);
        Segment last = (Segment) path.elementAt(steps - 1);
        Vector3f axis = new Vector3f();
        // The axis runs from the first point to the last and is not normalised. The start cap
        // faces back along it and the end cap faces forward.
        axis.setDifference(last.point, first.point);
        for (int i = 0; i < indexLists.length; i++) {
            // Lists past the number of outlines use outline 0.
            int o = i < outlines.length ? i : 0;
            cap(rings[o][0], indexLists[i], -axis.x, -axis.y, -axis.z, false);
            cap(rings[o][steps - 1], indexLists[i], axis.x, axis.y, axis.z, true);
        }
    }

    /** One polygon as a zig-zag strip: i0, i1, in-1, i2, in-2, ...; reversed flips its winding. */
    private void cap(Vector3f[] ring, int[] polygon, float nx, float ny, float nz, boolean reversed) {
        int n = polygon.length;
        int low = 0, high = n - 1;
        secondary.beginStrip();
        for (int k = 0; k < n; k++) {
            // For n = 5, at runs 0, 4, 1, 3, 2.
            int at = (k & 1) == 0 ? low++ : high--;
            // Reversed maps at to (n - at) % n. For n = 5 this takes the polygon in the order 0,
            // 1, 4, 2, 3, which is the mirror of 0, 4, 1, 3, 2.
            int index = polygon[reversed ? (n - at) % n : at];
            Vector3f v = ring[index];
            secondary.addNormal(nx, ny, nz);
            // Caps are untextured; every cap vertex uses (0, 0).
            secondary.addTexCoord(0.0F, 0.0F);
            secondary.addVertex(v.x, v.y, v.z);
        }
        secondary.endStrip();
    }

    private static Vector3f[] place(Vector3f[] outline, Segment segment, boolean extruded, Vector3f offset, float size) {
        Vector3f[] ring = new Vector3f[outline.length];
        // Without extrusion, scale is 1 and there is no twist.
        float sx = 1.0F, sy = 1.0F, cos = 1.0F, sin = 0.0F;
        if (extruded) {
            sx = segment.scale.x;
            sy = segment.scale.y;
            cos = (float) Math.cos(Math.toRadians(segment.angle));
            sin = (float) Math.sin(Math.toRadians(segment.angle));
        }
        for (int j = 0; j < outline.length; j++) {
            float x = outline[j].x * sx;
            float y = outline[j].y * sy;
            // Example: outline point (1,0,0) on a segment at the origin, with scale 1, angle 90,
            // zero offset and size 2, becomes (0,2,0). z is neither scaled nor turned.
            ring[j] = new Vector3f(size * (segment.point.x + x * cos - y * sin - offset.x),
                    size * (segment.point.y + x * sin + y * cos - offset.y),
                    size * (segment.point.z + outline[j].z - offset.z));
        }
        return ring;
    }

    private static Vector3f centre(Vector3f[] outline) {
        Vector3f centre = new Vector3f();
        for (int j = 0; j < outline.length; j++) centre.add(outline[j]);
        // An empty outline leaves the centre at zero and avoids dividing by zero.
        if (outline.length > 0) centre.scale(1.0F / outline.length, centre);
        return centre;
    }
}
