package unnamed;

/**
 * Makes a freshly downloaded asset known: drops the cached id lists (models, images, theme
 * groups), so they are read again from the providers, which now also give the downloaded group
 * and the models and images it brought, and it shows without a restart.
 */
final class AssetTask implements Runnable
{
    /**
     * The id is not kept, so every cached list is dropped whichever asset arrived.
     */
    AssetTask(int assetId)
    {
    }

    public final void run()
    {
        ArrayCache.setModelIds(null);
        ArrayCache.setImageIds(null);
        ArrayCache.setGroupIds(null);
    }
}
