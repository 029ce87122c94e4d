package unnamed;

/**
 * Gives theme assets by id: models, images, tiles, id lists, theme entries and named data.
 */
public interface ResourceProvider
{
    /** Type 6 ids give an InputStream, type 7 ids an ImageAsset; null otherwise. */
    Object getObject(int id);

    ImageAsset getTile(int id);

    /** Ids of a type (6 models, 7 assets, 9 groups); null if none. */
    int[] getIds(int type);

    ThemeData getEntry(int id);

    byte[] getData(int id, String name);
}
