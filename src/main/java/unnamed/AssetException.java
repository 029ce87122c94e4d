package unnamed;

/**
 * Unchecked failure of an asset download, such as a download the user cancelled.
 */
public class AssetException extends RuntimeException
{
    /**
     * Thrown from AssetRequest.update to stop a download midway.
     */
    public AssetException(String message)
    {
        super(message);
    }
}
