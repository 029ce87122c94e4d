package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.m3g.Transform;

import org.junit.Test;

public class ModelViewerTest {

    private static float[] apply(Transform t) {
        float[] v = {1, 0, 0, 1};
        t.transform(v);
        return v;
    }

    private static float length(Transform t) {
        float[] v = apply(t);
        // A turn keeps lengths, so the length of the transformed x axis is the model's scale.
        return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
    }

    private static ModelViewer viewer() throws Exception {
        Phone.start();
        Unit scene = new SceneStream().node(-1, 'O').bytes("2").bytes("_").i(1)
                .shape(3, 2).f(100, 100, 100).body().read();
        ModelViewer viewer = new ModelViewer(new CameraRig(null, new CompositeGroup(2, -100), scene), null, false);
        viewer.setVisible(true);
        return viewer;
    }

    /** Taps the point x, y of the 90 by 90 control picture centred on the display. */
    private static void tap(ModelViewer viewer, int x, int y) {
        viewer.pointerPressed((UiThread.getInstance().getDisplayWidth() - 90) / 2 + x,
                (UiThread.getInstance().getDisplayHeight() - 90) / 2 + y);
    }

    @Test
    public void dragsTurnTheModelAndZoomWithinItsLimits() throws Exception {
        ModelViewer viewer = viewer();

        // The first drag only sets the starting point, so the model has not turned yet.
        viewer.pointerDragged(10, 0);
        assertEquals(1, apply(viewer.getTransform())[0], 0F);
        // Moving 20 px to the right turns the model 5 degrees about y: the x axis goes to cos 5°
        // in x and -sin 5° in z.
        viewer.pointerDragged(30, 0);
        float[] v = apply(viewer.getTransform());
        assertEquals(Math.cos(Math.toRadians(5)), v[0], 1e-5F);
        assertEquals(-Math.sin(Math.toRadians(5)), v[2], 1e-5F);

        int y = 0;
        // Scale stops at 1.05 to the 8th however far upward drags go, and at 1.05 to the -10th
        // going down.
        for (int i = 0; i < 20; i++) viewer.pointerDragged(30, y -= 30);
        assertEquals(Math.pow(1.05, 8), length(viewer.getTransform()), 1e-4F);
        for (int i = 0; i < 30; i++) viewer.pointerDragged(30, y += 30);
        assertEquals(Math.pow(1.05, -10), length(viewer.getTransform()), 1e-4F);
    }

    @Test
    public void aTapBeforeThePictureIsLoadedChangesNothing() throws Exception {
        ModelViewer viewer = viewer();
        // The top middle of the control picture: before the picture is loaded it must leave the
        // scale at 1.
        tap(viewer, 45, 10);
        assertEquals(1, length(viewer.getTransform()), 0F);
    }
}
