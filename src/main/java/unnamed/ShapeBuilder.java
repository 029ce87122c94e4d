/*
 * Generates triangle-strip geometry for primitive shapes into a StripBuilder: open and tapered
 * cylinders, a single band at one angle, fanned disks, flat rings and arcs, and a torus. Each
 * factory sizes a StripBuilder, opens a strip with beginStrip, emits every point as addNormal,
 * addTexCoord, then addVertex, and closes the strip with endStrip, so each normal and texture
 * coordinate belongs to the vertex that follows it. Points are emitted in pairs across each strip.
 * The ring, tube and circle variants only delegate with a full 2π sweep.
 */
package unnamed;

/**
 * Static factories that fill a StripBuilder with triangle strips for primitive shapes;
 * invertNormals flips both the normal sign and the vertex order within each strip pair.
 */
final class ShapeBuilder {

    /**
     * The float nearest 2π, used as the full sweep for closed shapes.
     */
    private static final float TWO_PI = 6.2831855F;

    static StripBuilder createRing(float radius, float height, int radialSlices,
            int heightStacks, boolean invertNormals) {
        return createCylinder(radius, radius, height, TWO_PI, radialSlices, heightStacks, invertNormals);
    }

    static StripBuilder createTube(float topRadius, float bottomRadius, float height, int radialSlices,
            int heightStacks, boolean invertNormals) {
        return createCylinder(topRadius, bottomRadius, height, TWO_PI, radialSlices, heightStacks, invertNormals);
    }

    /**
     * Builds one strip per angular slice, running along z from -height/2 to +height/2 with a
     * start-edge and an end-edge vertex per row, so a slice holds 2 * (heightStacks + 1) vertices.
     * The radius moves linearly from topRadius at the first row to bottomRadius at the last; for
     * top 1, bottom 3, height 4 and 2 stacks, the rows sit at z = -2, 0, 2 with radii 1, 2, 3.
     */
    static StripBuilder createCylinder(float topRadius, float bottomRadius, float height, float arcLength,
            int radialSlices, int heightStacks, boolean invertNormals) {
        // The default factor is -1, and it scales every normal component.
        float direction = invertNormals ? 1.0f : -1.0f;
        float angleStep = arcLength / radialSlices;
        float radiusStep = (bottomRadius - topRadius) / heightStacks;
        float heightStep = height / heightStacks;
        // Equal radii keep a fixed 0.035 z tilt; otherwise the tilt is the radius slope, (1 - 3) /
        // 4 = -0.5 for the example above, so height must be nonzero for tapered shapes.
        float normalZ = 0.035f;
        if (topRadius != bottomRadius) {
            normalZ = (topRadius - bottomRadius) / height;
        }
        // u advances one step per slice and v one step per row, so both span 0 to 1 across the
        // surface.
        float uStep = 1.0f / radialSlices;
        float vStep = 1.0f / heightStacks;

        // The value passed is 4 * radialSlices * heightStacks, the product shifted left by two.
        StripBuilder builder = new StripBuilder(radialSlices * heightStacks << 2);
        float u = 0.0f;
        for (int slice = 0; slice < radialSlices; slice++) {
            float sinStart = (float) Math.sin(slice * angleStep);
            float cosStart = (float) Math.cos(slice * angleStep);
            float sinEnd = (float) Math.sin((slice + 1) * angleStep);
            float cosEnd = (float) Math.cos((slice + 1) * angleStep);
            float z = -1.0f * height / 2.0f;
            float v = 0.0f;
            float stackRadius = topRadius;

            builder.beginStrip();
            for (int stack = 0; stack <= heightStacks; stack++) {
                // When the last row collapses to a point (bottomRadius 0), its two vertices get a
                // pure z normal instead of a radial one.
                if (stack == heightStacks && bottomRadius == 0.0f) {
                    if (!invertNormals) {
                        builder.addNormal(0.0f, 0.0f, normalZ * direction);
                        builder.addTexCoord(u, v);
                        builder.addVertex(sinStart * stackRadius, cosStart * stackRadius, z);
                        builder.addNormal(0.0f, 0.0f, normalZ * direction);
                        builder.addTexCoord(u + uStep, v);
                        builder.addVertex(sinEnd * stackRadius, cosEnd * stackRadius, z);
                    } else {
                        builder.addNormal(0.0f, 0.0f, normalZ * direction);
                        builder.addTexCoord(u + uStep, v);
                        builder.addVertex(sinEnd * stackRadius, cosEnd * stackRadius, z);
                        builder.addNormal(0.0f, 0.0f, normalZ * direction);
                        builder.addTexCoord(u, v);
                        builder.addVertex(sinStart * stackRadius, cosStart * stackRadius, z);
                    }
                } else if (!invertNormals) {
                    builder.addNormal(sinStart * direction, cosStart * direction, normalZ * direction);
                    builder.addTexCoord(u, v);
                    builder.addVertex(sinStart * stackRadius, cosStart * stackRadius, z);
                    builder.addNormal(sinEnd * direction, cosEnd * direction, normalZ * direction);
                    builder.addTexCoord(u + uStep, v);
                    builder.addVertex(sinEnd * stackRadius, cosEnd * stackRadius, z);
                } else {
                    builder.addNormal(sinEnd * direction, cosEnd * direction, normalZ * direction);
                    builder.addTexCoord(u + uStep, v);
                    builder.addVertex(sinEnd * stackRadius, cosEnd * stackRadius, z);
                    builder.addNormal(sinStart * direction, cosStart * direction, normalZ * direction);
                    builder.addTexCoord(u, v);
                    builder.addVertex(sinStart * stackRadius, cosStart * stackRadius, z);
                }

                z += heightStep;
                stackRadius += radiusStep;
                v += vStep;
            }
            builder.endStrip();
            u += uStep;
        }
        return builder;
    }

    /**
     * Builds a single strip at the fixed angle sweepAngle, pairing an outer and an inner point on
     * the same ray at each of segments + 1 rows along z. Both radii move from their front to their
     * back values over deltaT, which must be nonzero for the normal slopes; for outerFront 2,
     * outerBack 4 and 2 segments the outer radius goes 2, 3, 4.
     */
    static StripBuilder createConicalStrip(float outerFront, float outerBack,
                                           float innerFront, float innerBack,
                                           float deltaT, float sweepAngle,
                                           int segments, boolean invertNormals) {
        float nf = invertNormals ? 1.0f : -1.0f;
        float outerStep = (outerBack - outerFront) / segments;
        float innerStep = (innerBack - innerFront) / segments;
        float stepDeltaT = deltaT / segments;
        // The outer and inner normals each get their own z tilt from these two slopes.
        float normalSlope = (outerFront - outerBack) / deltaT;
        float normalSlope2 = (innerFront - innerBack) / deltaT;
        float vStep = 1.0f / segments;

        StripBuilder builder = new StripBuilder(segments << 2);
        float px = (float) Math.sin(sweepAngle);
        float py = (float) Math.cos(sweepAngle);
        float z = -1.0f * deltaT / 2.0f;
        float v = 0.0f;

        builder.beginStrip();
        for (int i = 0; i <= segments; i++) {
            // If either back radius is 0, the last row uses z-only normals, as the cylinder does
            // at an apex.
            if (i == segments && (innerBack == 0.0f || outerBack == 0.0f)) {
                if (!invertNormals) {
                    builder.addNormal(0.0f, 0.0f, normalSlope * nf);
                    builder.addTexCoord(0.0f, v);
                    builder.addVertex(outerFront * px, outerFront * py, z);
                    builder.addNormal(0.0f, 0.0f, normalSlope2 * nf);
                    builder.addTexCoord(1.0f, v);
                    builder.addVertex(innerFront * px, innerFront * py, z);
                } else {
                    builder.addNormal(0.0f, 0.0f, normalSlope2 * nf);
                    builder.addTexCoord(0.0f, v);
                    builder.addVertex(innerFront * px, innerFront * py, z);
                    builder.addNormal(0.0f, 0.0f, normalSlope * nf);
                    builder.addTexCoord(1.0f, v);
                    builder.addVertex(outerFront * px, outerFront * py, z);
                }
            } else if (!invertNormals) {
                // u is 0 for whichever point comes first in the pair and 1 for the second, so the
                // texture spans the band between the two radii.
                builder.addNormal(px * nf, py * nf, normalSlope * nf);
                builder.addTexCoord(0.0f, v);
                builder.addVertex(outerFront * px, outerFront * py, z);
                builder.addNormal(px * nf, py * nf, normalSlope2 * nf);
                builder.addTexCoord(1.0f, v);
                builder.addVertex(innerFront * px, innerFront * py, z);
            } else {
                builder.addNormal(px * nf, py * nf, normalSlope2 * nf);
                builder.addTexCoord(0.0f, v);
                builder.addVertex(innerFront * px, innerFront * py, z);
                builder.addNormal(px * nf, py * nf, normalSlope * nf);
                builder.addTexCoord(1.0f, v);
                builder.addVertex(outerFront * px, outerFront * py, z);
            }
            z += stepDeltaT;
            // The parameters outerFront and innerFront serve as the running radii from here on.
            outerFront += outerStep;
            innerFront += innerStep;
            v += vStep;
        }
        builder.endStrip();
        return builder;
    }

    /**
     * Emits one three-vertex strip per slice: an edge point, the centre, then the next edge point,
     * so each strip is one triangle of a fan. Texture coordinates map the unit circle onto a
     * circle of radius 0.5 centred at (0.5, 0.5).
     */
    static StripBuilder createDisk(float radius, int slices, boolean invertNormals) {
        float nf = invertNormals ? 1.0f : -1.0f;
        float angleStep = TWO_PI / slices;

        StripBuilder builder = new StripBuilder(slices << 2);
        if (invertNormals) {
            for (int i = 0; i < slices; i++) {
                builder.beginStrip();
                float angle;
                float sin = (float) Math.sin(angle = i * angleStep);
                float cos = (float) Math.cos(angle);

                builder.addNormal(0.0f, 0.0f, nf);
                builder.addTexCoord(0.5f + sin * 0.5f, 0.5f - cos * 0.5f);
                builder.addVertex(radius * sin, radius * cos, 0.0f);

                builder.addNormal(0.0f, 0.0f, nf);
                builder.addTexCoord(0.5f, 0.5f);
                builder.addVertex(0.0f, 0.0f, 0.0f);

                float nextAngle;
                float nextSin = (float) Math.sin(nextAngle = (i + 1) * angleStep);
                float nextCos = (float) Math.cos(nextAngle);
                builder.addNormal(0.0f, 0.0f, nf);
                builder.addTexCoord(0.5f + nextSin * 0.5f, 0.5f - nextCos * 0.5f);
                builder.addVertex(radius * nextSin, radius * nextCos, 0.0f);
                builder.endStrip();
            }
        } else {
            // Walks slices downward and pairs angle i with i - 1, which reverses the winding; for
            // i = 0 the next angle is -angleStep, the same point as slice slices - 1, so the fan
            // still closes.
            for (int i = slices - 1; i >= 0; i--) {
                builder.beginStrip();
                float angle;
                float sin = (float) Math.sin(angle = i * angleStep);
                float cos = (float) Math.cos(angle);
                builder.addNormal(0.0f, 0.0f, nf);
                // Compared with the inverted path, u and v are reflected through the centre, which
                // turns the texture by half a turn.
                builder.addTexCoord(0.5f - sin * 0.5f, 0.5f + cos * 0.5f);
                builder.addVertex(radius * sin, radius * cos, 0.0f);

                builder.addNormal(0.0f, 0.0f, nf);
                builder.addTexCoord(0.5f, 0.5f);
                builder.addVertex(0.0f, 0.0f, 0.0f);

                float nextAngle;
                float nextSin = (float) Math.sin(nextAngle = (i - 1) * angleStep);
                float nextCos = (float) Math.cos(nextAngle);
                builder.addNormal(0.0f, 0.0f, nf);
                builder.addTexCoord(0.5f - nextSin * 0.5f, 0.5f + nextCos * 0.5f);
                builder.addVertex(radius * nextSin, radius * nextCos, 0.0f);
                builder.endStrip();
            }
        }
        return builder;
    }

    static StripBuilder createCircle(float outerRadius, float innerRadius, int segments, boolean invertNormals) {
        return createArc(outerRadius, innerRadius, TWO_PI, segments, invertNormals);
    }

    /**
     * Builds one strip of segments + 1 outer/inner pairs swept over arcAngle. For a full circle
     * the last pair at 2π lands on the first and closes the ring, so 4 segments give 10 vertices.
     * All inner points take the texture centre (0.5, 0.5), and an innerRadius of 0 turns the ring
     * into a filled disk.
     */
    static StripBuilder createArc(float outerRadius, float innerRadius, float arcAngle,
                                  int segments, boolean invertNormals) {
        float nf = invertNormals ? 1.0f : -1.0f;
        float angleStep = arcAngle / segments;

        StripBuilder builder = new StripBuilder(segments << 2);
        builder.beginStrip();
        if (invertNormals) {
            for (int i = 0; i <= segments; i++) {
                float angle;
                float sin = (float) Math.sin(angle = i * angleStep);
                float cos = (float) Math.cos(angle);
                builder.addNormal(0.0f, 0.0f, nf);
                builder.addTexCoord(0.5f + sin * 0.5f, 0.5f - cos * 0.5f);
                builder.addVertex(outerRadius * sin, outerRadius * cos, 0.0f);

                builder.addNormal(0.0f, 0.0f, nf);
                builder.addTexCoord(0.5f, 0.5f);
                builder.addVertex(innerRadius * sin, innerRadius * cos, 0.0f);
            }
        } else {
            // Walking from segments down to 0 reverses the order of the pairs and so the winding,
            // with texture coordinates reflected through the centre as in createDisk.
            for (int i = segments; i >= 0; i--) {
                float angle;
                float sin = (float) Math.sin(angle = i * angleStep);
                float cos = (float) Math.cos(angle);
                builder.addNormal(0.0f, 0.0f, nf);
                builder.addTexCoord(0.5f - sin * 0.5f, 0.5f + cos * 0.5f);
                builder.addVertex(outerRadius * sin, outerRadius * cos, 0.0f);
                builder.addNormal(0.0f, 0.0f, nf);
                builder.addTexCoord(0.5f, 0.5f);
                builder.addVertex(innerRadius * sin, innerRadius * cos, 0.0f);
            }
        }
        builder.endStrip();
        return builder;
    }

    /**
     * Sweeps a tube of minorRadius around a circle of majorRadius: phi steps around the tube in
     * rings bands, and theta steps around the main circle. There are rings times the rounded-up
     * radius ratio theta steps, so major 3, minor 1 and 8 rings give 24. Each band is one strip
     * pairing the points at phiAngle and phiAngle + phi, and the value passed to StripBuilder
     * equals the vertex count, 2 * (segments + 1) * rings.
     */
    static StripBuilder createTorus(float majorRadius, float minorRadius, float unused,
                                    int rings, boolean invertNormals) {
        float nf = invertNormals ? 1.0f : -1.0f;
        int segments = rings * (int) Math.ceil(majorRadius / minorRadius);
        float theta = TWO_PI / segments;
        float phi = TWO_PI / rings;
        float v = 0.0f;
        float u = 1.0f / segments;
        float v2 = 1.0f / rings;

        StripBuilder builder = new StripBuilder((segments + 1) * rings << 1);
        // Bands are emitted from the last phi down to the first, while v rises by one step per
        // band from 0.
        for (int j = rings - 1; j >= 0; j--) {
            float phiAngle = 0.0f + j * phi;
            builder.beginStrip();
            float texU = 1.0f;
            for (int i = 0; i <= segments; i++) {
                // The closing point uses theta 0 exactly rather than segments * theta, so the seam
                // meets the first point despite float rounding.
                float thetaAngle = i == segments ? 0.0f : i * theta;

                float sinPhi = (float) Math.sin(phiAngle);
                float cosPhi = (float) Math.cos(phiAngle);
                float sinTheta = (float) Math.sin(thetaAngle);
                float cosTheta = (float) Math.cos(thetaAngle);

                // The normal is the unit direction from the tube's centre circle, (sin phi cos
                // theta, sin phi sin theta, cos phi), matching radial using sinPhi and z using
                // cosPhi.
                float peX = (float) (Math.sin(phiAngle) * Math.cos(thetaAngle));
                float peY = (float) (Math.sin(phiAngle) * Math.sin(thetaAngle));
                float peZ = cosPhi;

                float radial = majorRadius + minorRadius * sinPhi;
                float x = radial * cosTheta;
                float y = radial * sinTheta;
                float z = minorRadius * cosPhi;

                builder.addNormal(peX * nf, peY * nf, peZ * nf);
                // The first point of a pair takes v + v2 and the second takes v, so each band's
                // texture covers one v step.
                builder.addTexCoord(texU, v + v2);
                builder.addVertex(x, y, z);

                float sinPhi2 = (float) Math.sin(phiAngle + phi);
                float cosPhi2 = (float) Math.cos(phiAngle + phi);

                float peX2 = (float) (Math.sin(phiAngle + phi) * Math.cos(thetaAngle));
                float peY2 = (float) (Math.sin(phiAngle + phi) * Math.sin(thetaAngle));
                float peZ2 = cosPhi2;

                float radial2 = majorRadius + minorRadius * sinPhi2;
                float x2 = radial2 * cosTheta;
                float y2 = radial2 * sinTheta;
                float z2 = minorRadius * cosPhi2;

                builder.addNormal(peX2 * nf, peY2 * nf, peZ2 * nf);
                builder.addTexCoord(texU, v);
                builder.addVertex(x2, y2, z2);

                // u falls from 1 as theta grows, reaching 1 - segments * u, about 0, at the
                // closing point.
                texU -= u;
            }
            builder.endStrip();
            v += v2;
        }
        return builder;
    }
}
