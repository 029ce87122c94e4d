package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * The body of an HTTP reply, kept as raw bytes; read as UTF-8 text or JSON on demand.
 */
public final class Content
{
    private final byte[] data;

    Content(byte[] data)
    {
        this.data = data;
    }

    public final byte[] getBytes()
    {
        // Returns the held array itself, so changes to it change this body.
        return data;
    }

    /**
     * Returns the JSON object the body holds, or null when the body is not one.
     */
    public final JsonValue parseJson()
    {
        try
        {
            return JsonValue.parse(toString());
        }
        catch (JsonException e)
        {
            return null;
        }
    }

    public final String toString()
    {
        try
        {
            return new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            // Falls back to the platform default charset.
            return new String(data);
        }
    }
}
