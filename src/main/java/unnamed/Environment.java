package unnamed;

/**
 * Sets up the app's data folder in FileStore once, before the first file is written.
 */
public final class Environment
{
    private static boolean initialized;

    public static boolean isInitialized()
    {
        return initialized;
    }

    public static void initialize()
    {
        FileStore.getInstance().setFolderName(AppConstants.appName);
        // Set after the folder name, so a true isInitialized means the folder is set.
        initialized = true;
    }
}
