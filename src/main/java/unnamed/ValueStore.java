package unnamed;

import java.util.Hashtable;

/**
 * Named values set by commands, such as the fields of a form, and cleared by reset.
 */
class ValueStore
{
    private final Hashtable values = new Hashtable();

    /**
     * A repeated key replaces the earlier value. Hashtable rejects a null key or value.
     */
    void setValue(String key, String value)
    {
        values.put(key, value);
    }

    void reset()
    {
        values.clear();
    }
}
