package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.m3g.Transform;

import org.junit.Test;

public class CameraRigTest {

    private static float[] apply(Transform t, float x, float y, float z) {
        float[] v = {x, y, z, 1};
        t.transform(v);
        return v;
    }

    @Test
    public void rotatesZoomsAndRestoresTheScenePose() throws Exception {
        Unit scene = new SceneStream().node(-1, 'O').bytes("2").bytes("_").i(1)
                .shape(3, 2).f(100, 100, 100).body().read();
        // The rig should expose the scene's nodes by level: level 3 is the shape in the scene, and
        // level 4 gives null rather than throwing.
        CameraRig rig = new CameraRig(null, new CompositeGroup(2, -100), scene);
        assertSame(scene.findByLevel(3), rig.getChild(3));
        assertNull(rig.getChild(4));

        // The saved transform has to be a copy. If it were the live transform, the rotation below
        // would change it and the restore check would fail.
        Transform saved = rig.getTransform();
        // A zero angle about a zero axis must leave the pose untouched, or the x check below goes
        // wrong.
        rig.rotate(0, 0, 0, 0);
        rig.rotate(90, 0, 1.0F, 0);
        rig.scale(2);
        // A 90 degree turn about y maps x (1,0,0) to (0,0,-1). The scale of 2 then gives (0,0,-2).
        float[] v = apply(rig.getTransform(), 1, 0, 0);
        assertEquals(0, v[0], 1e-5F);
        assertEquals(-2, v[2], 1e-5F);

        rig.setTransform(saved);
        assertEquals(1, apply(rig.getTransform(), 1, 0, 0)[0], 1e-6F);
        // Setting null must keep the pose that was just restored.
        rig.setTransform(null);
        assertEquals(1, apply(rig.getTransform(), 1, 0, 0)[0], 1e-6F);
    }
}
