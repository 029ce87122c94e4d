package unnamed;

/**
 * Cache slot handed to scene loading; the loader only stores it.
 */
final class ResourceCache {
}
