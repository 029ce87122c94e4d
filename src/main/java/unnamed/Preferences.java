package unnamed;

import java.util.Hashtable;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Persistent settings: one record store per app name and major version, one "key:value" record
 * per key. If the store cannot be used, values are kept in memory only.
 */
public final class Preferences
{
    private static Preferences instance;

    private final String storeName;

    private final Hashtable values = new Hashtable();

    /**
     * Key to record id, so that put rewrites a key's existing record instead of adding a second
     * one.
     */
    private final Hashtable recordIds = new Hashtable();

    private Preferences(String storeName)
    {
        this.storeName = storeName;
    }

    /** Opens (or creates) the store for name and version, loads it and makes it the instance. */
    public static Preferences open(String name, String version)
    {
        Preferences prefs = new Preferences(name + "_" + version);
        prefs.load();
        // Replaces any earlier instance; getInstance returns null until open has been called.
        instance = prefs;
        return prefs;
    }

    public static Preferences getInstance()
    {
        return instance;
    }

    public String get(String key)
    {
        return (String) values.get(key);
    }

    /** Stores the value and writes it to the record store at once. */
    public void put(String key, String value)
    {
        // The in-memory value is updated first, so get returns it even when the write below fails.
        values.put(key, value);
        // Encoded in the platform default charset. load splits at the first colon, so a key must
        // hold no colon, while a value may.
        byte[] record = (key + ":" + value).getBytes();
        RecordStore rs = null;
        try
        {
            rs = RecordStore.openRecordStore(storeName, true);
            Integer id = (Integer) recordIds.get(key);
            if (id != null)
                rs.setRecord(id.intValue(), record, 0, record.length);
            else
                recordIds.put(key, new Integer(rs.addRecord(record, 0, record.length)));
        }
        catch (RecordStoreException e)
        {
            ErrorLog.record(e);
        }
        finally
        {
            close(rs);
        }
    }

    private void load()
    {
        RecordStore rs = null;
        try
        {
            rs = RecordStore.openRecordStore(storeName, true);
            RecordEnumeration records = rs.enumerateRecords(null, null, false);
            while (records.hasNextElement())
            {
                int id = records.nextRecordId();
                String entry = new String(rs.getRecord(id));
                int colon = entry.indexOf(':');
                // colon > 0 skips records with no colon or with an empty key.
                if (colon > 0)
                {
                    values.put(entry.substring(0, colon), entry.substring(colon + 1));
                    recordIds.put(entry.substring(0, colon), new Integer(id));
                }
            }
            records.destroy();
        }
        catch (RecordStoreException e)
        {
            ErrorLog.record(e);
        }
        finally
        {
            close(rs);
        }
    }

    /** Closes rs, when there is one; a failure is logged. */
    static void close(RecordStore rs)
    {
        try
        {
            if (rs != null)
                rs.closeRecordStore();
        }
        catch (RecordStoreException e)
        {
            ErrorLog.record(e);
        }
    }
}
