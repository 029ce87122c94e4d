/*
 * Holds the outcome of an HTTP request, filled in by package code and read through getters.
 */
package unnamed;

public final class HttpResult {
  HttpResult() {
  }
  Content body = null;
  /**
   * Stays 404 unless a status is set.
   */
  int responseCode = 404;
  Exception error = null;
  String contentType = null;
  String location = null;
  HttpHeader[] headers = null;
  public final Content getBody() {
    return body;
  }
  public final int getResponseCode() {
    return responseCode;
  }
  public final HttpHeader[] getHeaders() {
    return headers;
  }
  public final Exception getError() {
    return error;
  }
}
