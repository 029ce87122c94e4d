/*
 * Receives HTTP progress as received and total counts, and an HttpResult through handle.
 */
package unnamed;

public interface UpdateListener {
   void update(HttpClient client, int received, int total);

   void handle(Object source, HttpResult result) throws ShareException, ConnectionException;
}
