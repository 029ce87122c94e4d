package unnamed;

/**
 * The last pointer position a model viewer acted on.
 */
final class TouchPoint {
    int x;
    int y;

    /**
     * The owner is not stored.
     */
    TouchPoint(ModelViewer owner) {
    }
}
