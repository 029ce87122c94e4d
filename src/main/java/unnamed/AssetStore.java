package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/**
 * A resource bundle from the class path (the ResourceReader format, version 100): each record is
 * kept under its "name" metadata entry and read back as an image or a bitmap font. Also keeps
 * the descriptor text of each downloaded asset, which marks it installed.
 */
public class AssetStore implements Installable
{
    /** Record store of the downloaded assets' descriptor texts. */
    static final String STORE = "assets";

    /**
     * Record bytes by name; every lookup below goes through this table.
     */
    private final Hashtable records = new Hashtable();
    /** Decoded images by name, when keeping them was asked for. */
    private final Hashtable images;

    /**
     * Reads the bundle at a class-path location; a missing or broken bundle leaves the store
     * (partly) empty. With keepImages each image is decoded once and handed out again.
     */
    public AssetStore(String path, boolean keepImages)
    {
        images = keepImages ? new Hashtable() : null;
        try
        {
            read(path);
        }
        catch (IOException e)
        {
            ErrorLog.record(e);
        }
    }

    private AssetStore()
    {
        images = null;
    }

    /** Reads a bundle; throws if it is missing. */
    public static AssetStore load(String path) throws IOException
    {
        AssetStore store = new AssetStore();
        store.read(path);
        return store;
    }

    /** The whole file is read first, then handed to the reader. */
    private void read(String path) throws IOException
    {
        InputStream in = getClass().getResourceAsStream(path);
        if (in == null)
        {
            throw new IOException("Not found: " + path);
        }
        // The whole file is buffered so the reader works on memory, not on the resource stream.
        new ResourceReader(this, new ByteArrayInputStream(DataReader.readAll(in)));
    }

    /** Records without a name cannot be asked for and are dropped. */
    public void install(Hashtable meta, byte[] content)
    {
        String name = (String) meta.get("name");
        if (name != null)
        {
            records.put(name, content);
        }
    }

    public void setResult(int status)
    {
        if (status != 0)
        {
            Log.w("Resource bundle not fully read");
        }
    }

    /**
     * A PNG or JPEG record is decoded as such, any other as an AnimatedImage stream. Null when
     * there is no such record or it cannot be decoded.
     */
    public ImageAsset loadImage(String name)
    {
        // An image is kept only once decoding has succeeded, so a failed decode is tried again on
        // the next call.
        if (images != null && images.get(name) != null)
        {
            return (ImageAsset) images.get(name);
        }
        byte[] data = (byte[]) records.get(name);
        if (data == null)
        {
            return null;
        }
        ImageAsset image;
        try
        {
            // The first two bytes are checked: 0x89 'P' marks PNG and 0xFF 0xD8 marks JPEG.
            if (data.length > 1 && ((data[0] & 0xFF) == 0x89 && data[1] == 'P' || (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xD8))
            {
                image = ImageAsset.createImage(data, 0, data.length);
            }
            else
            {
                image = AnimatedImage.read(new DataInputStream(new ByteArrayInputStream(data)));
            }
        }
        catch (Exception e)
        {
            ErrorLog.record(e);
            return null;
        }
        if (images != null)
        {
            images.put(name, image);
        }
        return image;
    }

    /**
     * A bitmap font record: UTF charset, then per character int offset and int width in the
     * bitmap, then int length and the bitmap's PNG bytes. Null if there is no such record or it
     * is broken. The font is registered under its name.
     */
    public TextFont getFont(String name)
    {
        TextFont font = TextFont.getNamed(name);
        byte[] data = (byte[]) records.get(name);
        // A font registered earlier is returned without reading the record. With no record, the
        // lookup result, possibly null, is returned.
        if (font != null || data == null)
        {
            return font;
        }
        try
        {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            String charset = in.readUTF();
            int[] offsets = new int[charset.length()];
            int[] widths = new int[charset.length()];
            for (int i = 0; i < offsets.length; i++)
            {
                offsets[i] = in.readInt();
                widths[i] = in.readInt();
            }
            // A negative or too large length throws, and the font then comes back as null.
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            return TextFont.registerFont(name, ImageAsset.createImage(png, 0, png.length), offsets, widths, charset);
        }
        catch (Exception e)
        {
            ErrorLog.record(e);
            return null;
        }
    }

    /**
     * Keeps the descriptor text of a downloaded asset, replacing an earlier one of the same id. A
     * theme group's descriptor lists the ids of the models and images its bundle holds, in hex:
     * each of them is marked installed too.
     */
    public static void store(int assetId, String text)
    {
        RecordStore rs = null;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Record layout is the int id, then the UTF text; storedIds reads only the int.
            out.writeInt(assetId);
            out.writeUTF(text);
            byte[] record = bytes.toByteArray();
            rs = RecordStore.openRecordStore(STORE, true);
            // Every record with this id is deleted first, so exactly one remains after the add.
            RecordEnumeration e = rs.enumerateRecords(null, null, false);
            while (e.hasNextElement())
            {
                int recordId = e.nextRecordId();
                if (new DataInputStream(new ByteArrayInputStream(rs.getRecord(recordId))).readInt() == assetId)
                {
                    rs.deleteRecord(recordId);
                }
            }
            rs.addRecord(record, 0, record.length);
        }
        catch (Exception e)
        {
            ErrorLog.record(e);
        }
        finally
        {
            // The store is closed even when writing failed.
            Preferences.close(rs);
        }
        // Runs even if writing the record failed. Each word that parses as hex is stored as an id
        // with an empty descriptor: "6000001 7000002" marks both. Other words are skipped, and so
        // is hex above 7FFFFFFF, which parseInt rejects.
        String[] words = Strings.split(text.replace('\n', ' '), " ");
        for (int i = 0; i < words.length; i++)
        {
            try
            {
                store(Integer.parseInt(words[i].trim(), 16), "");
            }
            catch (NumberFormatException notAnId)
            {
            }
        }
    }

    /** Ids of the stored descriptors of one type; null if none. */
    static int[] storedIds(int type)
    {
        RecordStore rs = null;
        try
        {
            // Opening with create set gives an empty store on first use, so no ids are found.
            rs = RecordStore.openRecordStore(STORE, true);
            // Sized for every record, then trimmed to the matching ones.
            int[] ids = new int[rs.getNumRecords()];
            int count = 0;
            RecordEnumeration e = rs.enumerateRecords(null, null, false);
            while (e.hasNextElement())
            {
                int id = new DataInputStream(new ByteArrayInputStream(e.nextRecord())).readInt();
                if (AssetIds.getType(id) == type)
                {
                    ids[count++] = id;
                }
            }
            if (count == 0)
            {
                return null;
            }
            int[] result = new int[count];
            System.arraycopy(ids, 0, result, 0, count);
            return result;
        }
        catch (Exception e)
        {
            ErrorLog.record(e);
            return null;
        }
        finally
        {
            Preferences.close(rs);
        }
    }
}
