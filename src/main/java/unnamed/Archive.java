package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A resource bundle in the jar opened as an archive of named entries ("res://PATH!ENTRY"): each
 * record's "name" metadata is its entry name.
 */
public final class Archive implements Installable
{
    private final Hashtable entries = new Hashtable();

    /**
     * Starts at non-zero, so the archive counts as unreadable unless the reader reports 0.
     */
    private int result = 1;

    public static Archive open(String path) throws IOException
    {
        InputStream in = Archive.class.getResourceAsStream(path);
        if (in == null)
            throw new IOException("No archive: " + path);
        Archive archive = new Archive();
        // open relies on the reader calling install and setResult before this constructor returns.
        new ResourceReader(archive, in);
        if (archive.result != 0)
            throw new IOException("Unreadable archive: " + path);
        return archive;
    }

    public InputStream openEntry(String name) throws IOException
    {
        byte[] data = (byte[]) entries.get(name);
        if (data == null)
            throw new IOException("No entry: " + name);
        // Each call returns a fresh stream over the same stored bytes.
        return new ByteArrayInputStream(data);
    }

    public void install(Hashtable meta, byte[] content)
    {
        String name = (String) meta.get("name");
        // Unnamed records are dropped; a repeated name keeps the last content.
        if (name != null)
            entries.put(name, content);
    }

    public void setResult(int status)
    {
        result = status;
    }
}
