package unnamed;

/**
 * Asset ids and where their files live. The top byte of an id is its type (6 model, 7 image,
 * 9 theme group), so 0x06000001 is a model. Files are named by the id in hex, the same under the
 * jar's resource folder and the FileStore folder; kind 1 is the asset, 2 other data, 3 its tile
 * image, and 8 the id's own folder that named files go into.
 */
public final class AssetIds
{
    public static int getType(int id)
    {
        // Unsigned shift, so a top byte of 0x80 or more stays positive: 0x9A000000 gives 154.
        return id >>> 24;
    }

    /** Path relative to the FileStore folder. */
    public static String formatName(int id, int kind)
    {
        // Lower-case hex without leading zeros: 0x06000001 gives "6000001", so its asset file is
        // "6000001.bin".
        String hex = Integer.toHexString(id);
        switch (kind)
        {
        case 1:
            return hex + ".bin";
        case 2:
            return hex + ".dat";
        case 3:
            return hex + ".png";
        // Any other kind, including 8, gives the id's folder path ending in "/".
        default:
            return formatDirName(getType(id)) + hex + "/";
        }
    }

    /** Prefix of the folders of ids of the type (inside the FileStore folder, which exists). */
    public static String formatDirName(int type)
    {
        return "";
    }

    /** Path relative to the jar's resource folder. */
    public static String formatPath(int id, int kind)
    {
        return formatName(id, kind);
    }
}
