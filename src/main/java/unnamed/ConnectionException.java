package unnamed;

/**
 * The server answered that it cannot serve the request (server down), as opposed to a network
 * failure.
 */
public class ConnectionException extends Exception
{
    /**
     * Carries no message or cause; the type alone marks the condition.
     */
    public ConnectionException()
    {
    }
}
