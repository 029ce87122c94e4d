package unnamed;

import java.util.Hashtable;

/**
 * Receives the records a ResourceReader reads from a resource bundle.
 */
public interface Installable
{
    /** One record: its "key:value" metadata entries and its bytes. */
    public void install(Hashtable meta, byte[] content);

    /** Called once at the end: 0 when every record was installed, 1 on failure. */
    public void setResult(int status);
}
