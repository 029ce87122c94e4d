package unnamed;

/**
 * One part of a multipart body: its data and its part headers.
 */
public final class BodyPart
{
    private final byte[] data;

    private final HttpHeader[] headers;

    /**
     * The header array is kept as given, not copied.
     */
    public BodyPart(byte[] data, HttpHeader[] headers)
    {
        this.data = data;
        this.headers = headers;
    }

    /**
     * Returns the stored array itself, so changes the caller makes show through in this part.
     */
    public final byte[] getData()
    {
        return data;
    }

    public final HttpHeader[] getHeaders()
    {
        return headers;
    }
}
