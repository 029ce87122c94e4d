package unnamed;

import java.io.InputStream;

/**
 * Opens the stream of a page or resource that the in-app browser asks for.
 */
public interface ConnectionFactory
{
    /**
     * Returns the opened stream, or null when it could not be opened.
     */
    InputStream open(HttpRequest request);
}
