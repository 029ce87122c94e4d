package unnamed;

import java.util.Vector;

import javax.microedition.m3g.Graphics3D;

/**
 * The item that renders a 3D world, then draws its 2D sprites over it.
 */
final class SceneOverlay extends Item {

    private final GameWorld world;
    private final Vector sprites = new Vector();

    SceneOverlay(GameWorld world) {
        this.world = world;
    }

    void addSprite(ImageAsset image) {
        sprites.addElement(image);
    }

    protected void paint(TranslatedGraphics g) {
        Graphics3D g3d = Graphics3D.getInstance();
        g3d.bindTarget(g.getTarget());
        // releaseTarget is in finally, so a failed render does not leave the target bound.
        try {
            g3d.render(world);
        } finally {
            g3d.releaseTarget();
        }
        // Sprites are drawn after the 3D render so they appear on top, all at the item's origin.
        for (int i = 0; i < sprites.size(); i++) g.drawComponent((ImageAsset) sprites.elementAt(i), getX(), getY());
    }
}
