package unnamed;

/**
 * Makes a freshly downloaded asset known to the cached id lists (models, images, theme groups),
 * so it shows without a restart. A list that was never filled is left empty: it is read fresh
 * from the providers when first asked for.
 */
final class AssetTask implements Runnable
{
    private final int assetId;

    AssetTask(int assetId)
    {
        this.assetId = assetId;
    }

    public final void run()
    {
        switch (AssetIds.getType(assetId))
        {
        case 6:
            if (ArrayCache.getSlotsA() != null)
                ArrayCache.addSlotA(assetId);
            break;
        case 7:
            if (ArrayCache.getSlotsB() != null)
                ArrayCache.addSlotB(assetId);
            break;
        case 9:
            if (ArrayCache.getSlotsC() != null)
                ArrayCache.addSlotC(assetId);
            break;
        }
    }
}
