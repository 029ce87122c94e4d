package unnamed;

import javax.microedition.m3g.Node;
import javax.microedition.m3g.Transform;

/**
 * Holds a loaded scene in its world and turns, zooms, saves and restores its pose.
 */
public final class CameraRig {

    private final GameWorld world;
    private final Unit scene;

    /**
     * @param root  the world's root group
     * @param scene the loaded scene root, the unit that is posed
     */
    public CameraRig(GameWorld world, Unit root, Unit scene) {
        this.world = world;
        this.scene = scene;
    }

    public GameWorld getWorld() {
        return world;
    }

    /** The scene node with the given stream id, or null. */
    public Node getChild(int id) {
        return scene.findByLevel(id);
    }

    /** Turns the scene by angle degrees about the axis; a zero axis leaves it. */
    public void rotate(float angle, float ax, float ay, float az) {
        // A zero axis with a non-zero angle is rejected by Transform, so it is skipped here.
        if (ax == 0.0F && ay == 0.0F && az == 0.0F) return;
        Transform transform = getTransform();
        // Rotation and scale are posted onto the current pose, so they act in the scene's local
        // frame and accumulate.
        transform.postRotate(angle, ax, ay, az);
        scene.setTransform(transform);
    }

    public void scale(float factor) {
        Transform transform = getTransform();
        transform.postScale(factor, factor, factor);
        scene.setTransform(transform);
    }

    /** A copy of the scene's pose. */
    public Transform getTransform() {
        Transform transform = new Transform();
        scene.getTransform(transform);
        return transform;
    }

    /** Sets the scene's pose; null resets it. */
    public void setTransform(Transform transform) {
        scene.setTransform(transform);
    }

    /**
     * Releases the whole world, not only the posed scene.
     */
    public void dispose() {
        world.release();
    }
}
