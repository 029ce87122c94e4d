package unnamed;

/**
 * Keeps a model viewer repainting while it is visible and draws its change-view control, centred
 * on the display where the viewer hit-tests it.
 */
final class SceneObserver implements Paintable {

    private final ModelViewer owner;

    SceneObserver(ModelViewer owner) {
        this.owner = owner;
    }

    public boolean animate() {
        // Repainting continues only while the viewer is visible.
        return owner.getVisible();
    }

    public void paint(TranslatedGraphics g) {
        ImageAsset image = owner.image;
        if (image == null) return;
        UiThread ui = UiThread.getInstance();
        // Must match the centre where the viewer hit-tests the control; change both together.
        g.drawComponent(image, (ui.getDisplayWidth() - image.getWidth()) / 2, (ui.getDisplayHeight() - image.getHeight()) / 2);
    }
}
