/*
 * An immutable name/value pair whose name must be non-null and non-empty, while the value may be
 * null.
 */
package unnamed;

public final class HttpHeader 
{

    private final String key;

    private final String value;

    public HttpHeader(String name, String value)
    {
        if(name == null || "".equals(name))
            throw new IllegalArgumentException("invalid key");
        key = name;
        this.value = value;
    }

    public final String getName()
    {
        return key;
    }

    public final String getValue()
    {
        return value;
    }

    /**
     * Both hashCode and equals compare the exact key string, so names differing only in letter
     * case count as different headers; equal headers always get equal hashes.
     */
    public final int hashCode(){
        if(value == null)
            return key.hashCode();
        else
            return key.hashCode() ^ value.hashCode();
    }

    public final boolean equals(Object obj){
        if(obj instanceof HttpHeader){
            HttpHeader header = (HttpHeader)obj;
            // Both key and value must match; a null value matches only a null value.
            if(value == null)
                return key.equals(header.key) && header.value == null;
            if(key.equals(header.key) && value.equals(header.value))
                return true;
        }
        return false;
    }
}
