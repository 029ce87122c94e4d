package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.m3g.Mesh;
import javax.microedition.m3g.Transform;
import javax.microedition.m3g.VertexArray;

import org.junit.Test;

public class TrackPieceTest {

    /**
     * Bounds are centred on the origin, and x, y, z are half-extents.
     */
    private static void assertBounds(Unit unit, float x, float y, float z) {
        BoundingBox box = unit.getBounds();
        assertEquals(-x, box.min.x, 1e-4F);
        assertEquals(-y, box.min.y, 1e-4F);
        assertEquals(-z, box.min.z, 1e-4F);
        assertEquals(x, box.max.x, 1e-4F);
        assertEquals(y, box.max.y, 1e-4F);
        assertEquals(z, box.max.z, 1e-4F);
    }

    /**
     * Every shape reads with the default body. It must have one child per mesh, a vertex buffer on
     * each mesh, and at least one vertex.
     */
    private static TrackPiece shape(SceneStream s, int meshes) throws Exception {
        TrackPiece shape = (TrackPiece) s.body().read();
        assertEquals(meshes, shape.meshCount);
        assertEquals(meshes, shape.getChildCount());
        for (int i = 0; i < meshes; i++) assertNotNull(shape.getMesh(i).getVertexBuffer());
        assertTrue(shape.totalVertices > 0);
        return shape;
    }

    @Test
    public void eachPrimitiveBuildsItsGeometry() throws Exception {
        // A box has one mesh per face: 6 meshes and 6 × 4 = 24 vertices.
        BoxNode box = (BoxNode) shape(new SceneStream().shape(1, 2).f(4000, 2000, 1000), 6);
        assertNull(box.getMesh(6));
        assertEquals(24, box.totalVertices);
        short[] corner = new short[12];
        // Positions are shorts. The 12 values are the first 4 vertices, three coordinates each.
        box.getMesh(0).getVertexBuffer().getPositions(new float[4]).get(0, 4, corner);
        assertEquals(2000, corner[0]);
        assertEquals(-1000, corner[1]);
        assertEquals(500, corner[2]);
        // Bounds come out at a 2000th of the position values: corner 2000, -1000, 500 gives
        // half-extents 1, 0.5, 0.25.
        assertBounds(box, 1F, 0.5F, 0.25F);

        Ellipsoid ellipsoid = (Ellipsoid) shape(new SceneStream().shape(1, 4).f(2000, 1000, 500), 1);
        // 8 stacks of 17 vertex pairs
        assertEquals(272, ellipsoid.getMesh(0).getVertexBuffer().getPositions(new float[4]).getVertexCount());
        // That is 8 × 32 = 256 indices.
        assertEquals(8 * 32, ellipsoid.totalIndices);
        assertBounds(ellipsoid, 1F, 0.5F, 0.25F);

        assertBounds(shape(new SceneStream().shape(1, 7).f(1000), 1), 0.5F, 0.5F, 0.5F);
        assertBounds(shape(new SceneStream().shape(1, 5).f(2000, 1000).s(8), 3), 1F, 0.25F, 1F);
        assertBounds(shape(new SceneStream().shape(1, 6).f(1000, 400), 1), 0.5F, 0.5F, 0.2F);
        assertBounds(shape(new SceneStream().shape(1, 8).f(2000, 1000, 2000).s(8), 3), 1F, 0.5F, 1F);
        // A zero middle size leaves out one mesh, 2 instead of 3.
        shape(new SceneStream().shape(1, 8).f(2000, 0, 2000).s(8), 2);
        assertBounds(shape(new SceneStream().shape(1, 9).f(1000, 800, 600).f(400).f(500).s(8), 4), 0.5F, 0.125F, 0.5F);
        // A zero third size leaves out the fourth mesh, so there is no mesh at index 3.
        assertNull(shape(new SceneStream().shape(1, 9).f(1000, 800, 0).f(400).f(500).s(8), 3).getMesh(3));
        shape(new SceneStream().shape(1, 10).f(1000, 800, 500).f(400).f(600).s(90).s(6), 6);
        shape(new SceneStream().shape(1, 1).f(1000, 2000), 2);
        shape(new SceneStream().shape(1, 3).f(1000, 2000), 3);

        // a quad of four vertices in one strip
        MeshNode mesh = (MeshNode) shape(new SceneStream().shape(1, 16).f(1).f(0, 0, 0).i(4)
                .s(0).s(0).s(0).s(100).s(0).s(0).s(0).s(100).s(0).s(100).s(100).s(0)
                .s(1).s(4).s(0).s(1).s(2).s(3), 1);
        assertEquals(4, mesh.totalVertices);
        // One strip of four indices gives totalIndices 2, one per triangle.
        assertEquals(2, mesh.totalIndices);

        // a square outline lofted along two flat segments (type 170 turns them onto z), capped at both ends
        SceneStream arc = new SceneStream().shape(1, 170).f(1).f(0, 0, 0).s(1).s(4)
                .f(-100, -100, 0).f(100, -100, 0).f(100, 100, 0).f(-100, 100, 0)
                .s(2).f(0).f(0).f(0).f(1000).s(1).s(4).s(0).s(1).s(2).s(3);
        ArcMesh loft = (ArcMesh) shape(arc, 2);
        assertEquals(10 + 8, loft.totalVertices);
        VertexArray positions = ((Mesh) loft.getChild(0)).getVertexBuffer().getPositions(new float[4]);
        short[] first = new short[6];
        positions.get(0, 2, first);
        assertEquals(-100, first[0]);
        assertEquals(-100, first[1]);
        // The second vertex lies at z 1000, the far end of the lofted segments.
        assertEquals(1000, first[5]);
    }

    @Test
    public void aCopyOfACopyKeepsTheAppearance() throws Exception {
        TrackPiece arc = shape(new SceneStream().shape(1, 10).f(1000, 800, 500).f(400).f(600).s(90).s(6), 6);
        TrackPiece tube = shape(new SceneStream().shape(1, 9).f(1000, 800, 600).f(400).f(500).s(8), 4);
        // Copies share the original's appearance object, even across two copies.
        assertSame(arc.appearance, ((TrackPiece) arc.copy().copy()).getMesh(0).getAppearance(0));
        assertSame(tube.appearance, ((TrackPiece) tube.copy().copy()).getMesh(0).getAppearance(0));
    }

    @Test
    public void boundsFollowATurnAboutTheMinCorner() {
        // A turn of 90° about z maps x onto -y, so the unit cube's x range becomes -1..0.
        BoundingBox box = new BoundingBox(new Vector3f(0, 0, 0), new Vector3f(1, 1, 1));
        Transform turn = new Transform();
        turn.postRotate(90, 0, 0, 1);
        box.transform(turn);
        assertEquals(-1F, box.min.x, 1e-5F);
        assertEquals(0F, box.max.x, 1e-5F);
    }

    @Test
    public void boundsFollowANewDescriptor() throws Exception {
        TrackPiece box = shape(new SceneStream().shape(1, 2).f(2000, 2000, 2000), 6);
        assertBounds(box, 0.5F, 0.5F, 0.5F);
        box.applyDescriptor(new Decoration(new Quaternion(0, 0, 0), new Quaternion(1, 0, 0), 0, 2));
        // The new descriptor doubles the half-extents, from 0.5 to 1.
        assertBounds(box, 1F, 1F, 1F);
    }

    @Test
    public void aUnitNormalKeepsItsDirection() throws Exception {
        StripBuilder builder = new StripBuilder(3);
        // The normal is stored as bytes: 0.6, 0.8 becomes 6, 8 and keeps its 3:4 direction.
        builder.addNormal(0.6F, 0.8F, 0F);
        Field normals = StripBuilder.class.getDeclaredField("normals");
        normals.setAccessible(true);
        byte[] stored = (byte[]) normals.get(builder);
        assertEquals(6, stored[0]);
        assertEquals(8, stored[1]);
    }
}
