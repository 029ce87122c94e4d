package unnamed;

/**
 * Callback the application passes to scene loading: reports problems and supplies the bytes of
 * named model files.
 */
public interface LoadCallback {

    /**
     * Called with a description of each problem met while loading.
     */
    void log(String msg);

    /** Bytes of a named model file (texture or background image), or null. */
    byte[] getResource(String name);
}
