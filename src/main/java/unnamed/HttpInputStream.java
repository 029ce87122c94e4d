/*
 * Wraps an HttpConnection's input stream so that closing the stream also closes the connection.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.HttpConnection;

final class HttpInputStream extends InputStream {

  private InputStream is;
  private HttpConnection con;


  // ------------------------------------------------------------- //


  public HttpInputStream ( HttpStreamOpener opener, HttpConnection con ) throws IOException {

    this.con = con;
    is = con.openInputStream ();

  }
  // ------------------------------------------------------------ //
  public final int read () throws IOException {

    return is.read();
  }

  // ----------------------------------------------------------- //
  public final void close () {

    try {
      is.close();
      // The stream is closed before the connection. If that close throws, the connection close is
      // skipped and the failure is rethrown unchecked.
      con.close();
    } catch ( Throwable t ) {
      throw sneakyThrow ( t );
    }
  }

  // rethrows the given throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow ( Throwable thrown ) throws T {
    // The cast to T is erased at runtime, so the original throwable, checked or not, propagates
    // unchanged.
    throw (T) thrown;
  }
}
