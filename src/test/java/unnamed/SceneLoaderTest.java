package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;

import org.junit.Test;

public class SceneLoaderTest {

    @Test
    public void readsGroupsAndShapesWithTheirIds() throws Exception {
        SceneStream s = new SceneStream();
        s.node(1, 'O').bytes("2").bytes("_").i(3);
        s.shape(2, 2).f(4000, 2000, 1000).body(new float[] {0, 0, 2000}, 0xFF112233);
        // a switch of two spheres, the second active
        s.node(3, 'O').bytes("6").bytes("_").i(2).s(1);
        s.shape(4, 7).f(1000).body();
        s.shape(5, 7).f(500).body();
        // a pair group of a torus and an alpha override over a box
        s.node(6, 'O').bytes("1").bytes("_");
        s.shape(7, 6).f(1000, 200).body();
        s.node(8, 'T').bytes("y").f(0.5F);
        s.shape(9, 2).f(100, 100, 100).body();

        Unit root = s.read();
        assertTrue(root instanceof CompositeGroup);
        assertEquals(1, root.getLevel());
        // slotCount comes from the i(3) written after the group node.
        assertEquals(3, root.slotCount);
        int[] ids = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        // Every node, group or shape, is found by the id it was written with.
        for (int i = 0; i < ids.length; i++) assertEquals(ids[i], root.findByLevel(ids[i]).getLevel());
        assertNull(root.findByLevel(10));

        BoxNode box = (BoxNode) root.findByLevel(2);
        assertSame(root, box.getParent());
        float[] m = new float[16];
        javax.microedition.m3g.Transform t = new javax.microedition.m3g.Transform();
        box.getTransform(t);
        t.get(m);
        // The body offset of 2000 along z comes out as a z translation of 1.0; m is row-major, so
        // m[11] holds z.
        assertEquals(1.0F, m[11], 1e-6F);
        // 2048 is Material.DIFFUSE.
        assertEquals(0xFF112233, box.appearance.getMaterial().getColor(2048));

        // The switch's s(1) makes only its second child render.
        assertFalse(root.findByLevel(4).isRenderingEnabled());
        assertTrue(root.findByLevel(5).isRenderingEnabled());
        assertTrue(root.findByLevel(7) instanceof CylinderNode);
        assertEquals(0.5F, root.findByLevel(9).getAlphaFactor(), 0F);
    }

    @Test
    public void themeModelStreamsHoldTheirLabelNodes() throws Exception {
        int[][] models = {{0x06000001, 3}, {0x06000002, 4}};
        for (int i = 0; i < models.length; i++) {
            String path = AppConstants.resourceDir + AssetIds.formatPath(models[i][0], 1);
            DataInputStream in = new DataInputStream(getClass().getResourceAsStream(path));
            // Each model resource starts with one space byte before the scene data.
            assertEquals(' ', in.read());
            Unit scene = SceneStream.read(in);
            // The scene must use up the whole resource.
            assertEquals(0, in.available());
            assertTrue(scene.findByLevel(models[i][1]) instanceof BoxNode);
            assertNotNull(scene.getBounds());
        }
    }

    @Test
    public void aCopiedRepeatTurnsItsCopiesByTheSameAngle() throws Exception {
        Unit ring = new SceneStream().node(1, 'O').bytes("4").bytes("_").f(0, 0, 1).f(0, 0, 0).f(90).s(2)
                .shape(2, 2).f(100, 100, 100).body().read();
        float[] turned = new float[16];
        float[] copied = new float[16];
        javax.microedition.m3g.Transform t = new javax.microedition.m3g.Transform();
        ring.getChild(1).getTransform(t);
        t.get(turned);
        // Row 0, column 1 is -sin 90°, so the second copy is turned 90° about the z axis given
        // first.
        assertEquals(-1, turned[1], 1e-5F);
        ring.copy().getChild(1).getTransform(t);
        t.get(copied);
        // A copy must give its copies the same turn as the original.
        for (int i = 0; i < 16; i++) assertEquals(turned[i], copied[i], 1e-5F);
    }
}
