package unnamed;

/**
 * Counters gathered over a loaded scene.
 */
final class SceneStats {
    int levels;
    int nodes;
    int groups;
    int shapes;
    int triangles;
    int vertices;
}
