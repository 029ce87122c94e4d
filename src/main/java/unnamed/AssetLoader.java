package unnamed;

import java.io.InputStream;

/**
 * Gives the downloaded assets: the files ModelInstaller wrote to the FileStore folder, for the
 * ids whose descriptor AssetStore keeps. Anything missing or unreadable gives null.
 */
public final class AssetLoader implements ResourceProvider
{
    public AssetLoader()
    {
    }

    private static boolean installed(int id)
    {
        // An id counts as installed only if its descriptor record exists; a null list means none
        // of that type is installed.
        int[] ids = AssetStore.storedIds(AssetIds.getType(id));
        for (int i = 0; ids != null && i < ids.length; i++)
        {
            if (ids[i] == id)
            {
                return true;
            }
        }
        return false;
    }

    private static FileStore files()
    {
        // FileStore needs the environment first, so each access initialises it if needed.
        if (!Environment.isInitialized())
        {
            Environment.initialize();
        }
        return FileStore.getInstance();
    }

    private static InputStream open(String name)
    {
        return files().openResource(files().resolvePath(name));
    }

    public Object getObject(int id)
    {
        int type = AssetIds.getType(id);
        // Only models and images are objects; theme groups and other types give null.
        if ((type != 6 && type != 7) || !installed(id))
        {
            return null;
        }
        try
        {
            InputStream in = open(AssetIds.formatName(id, 1));
            // A model is returned as the open stream, which is left for the caller to close; an
            // image is decoded here.
            return type == 6 ? (Object) in : ImageAsset.readFrom(in);
        }
        catch (Exception e)
        {
            ErrorLog.record(e);
            return null;
        }
    }

    public ImageAsset getTile(int id)
    {
        if (!installed(id))
        {
            return null;
        }
        try
        {
            return ImageAsset.readFrom(open(AssetIds.formatName(id, 3)));
        }
        catch (Exception e)
        {
            ErrorLog.record(e);
            return null;
        }
    }

    public int[] getIds(int type)
    {
        return AssetStore.storedIds(type);
    }

    /** The entry is the installed "other data" file of the id, a ThemeData record. */
    public ThemeData getEntry(int id)
    {
        byte[] data = read(id, AssetIds.formatName(id, 2));
        ThemeData entry = new ThemeData();
        // Null when the file is missing or unreadable, or is not a valid ThemeData record.
        return data != null && entry.readFromBytes(data) ? entry : null;
    }

    public byte[] getData(int id, String name)
    {
        // Named data lives in the id's own folder (kind 8).
        return read(id, AssetIds.formatName(id, 8) + name);
    }

    private static byte[] read(int id, String name)
    {
        if (!installed(id))
        {
            return null;
        }
        try
        {
            return files().readFile(files().resolvePath(name));
        }
        catch (Exception e)
        {
            ErrorLog.record(e);
            return null;
        }
    }
}
