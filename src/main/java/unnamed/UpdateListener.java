package unnamed;

/**
 * Receives update notifications from an HttpClient.
 */
public interface UpdateListener {
   void update(HttpClient client, int first, int second);

   void handle(Object source, HttpResult result) throws ShareException, ConnectionException;
}
