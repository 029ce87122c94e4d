package unnamed;

import java.util.Vector;

/**
 * A JSON array; an index out of range throws JsonException.
 */
public final class JsonArray
{
    private final Vector items;

    JsonArray(Vector items)
    {
        this.items = items;
    }

    public final int length()
    {
        return items.size();
    }

    /**
     * The item as text, or null for a JSON null.
     */
    public final String getString(int index)
    {
        // A JSON null is held as a NullValue marker and comes back as null. Other items give their
        // toString.
        Object value = item(index);
        return value instanceof NullValue ? null : value.toString();
    }

    public final JsonValue getObject(int index)
    {
        Object value = item(index);
        if (!(value instanceof JsonValue))
            throw new JsonException("Item " + index + " is not an object");
        return (JsonValue) value;
    }

    private Object item(int index)
    {
        // The range is checked here so callers get JsonException rather than the Vector's own
        // exception.
        if (index < 0 || index >= items.size())
            throw new JsonException("Index " + index + " out of range");
        return items.elementAt(index);
    }

    public final String toString()
    {
        StringBuffer buffer = new StringBuffer("[");
        for (int i = 0; i < items.size(); i++)
        {
            if (i > 0)
                buffer.append(',');
            // Strings are quoted and escaped; other items are appended as their toString.
            JsonValue.write(buffer, items.elementAt(i));
        }
        return buffer.append(']').toString();
    }
}
