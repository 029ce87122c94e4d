package unnamed;

/**
 * Unchecked failure to read a JSON text or a value of the expected kind from it.
 */
public class JsonException extends RuntimeException
{
    /**
     * Unchecked, so parsing and the getters need no throws clause.
     */
    public JsonException(String message)
    {
        super(message);
    }
}
