package unnamed;

/**
 * Per-world data slot; the world keeps none.
 */
final class WorldData {
}
