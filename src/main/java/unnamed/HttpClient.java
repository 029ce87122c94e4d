package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * One HTTP request to the app's server: a GET, or a POST of a multipart body. The static methods
 * run it synchronously or on its own thread and hand back an HttpResult.
 */
public final class HttpClient implements Runnable
{
    /**
     * Multipart framing and the closing boundary use CRLF line ends, whatever the platform's line
     * separator is.
     */
    private static final String CRLF = "\r\n";

    private final String url;

    private final HttpHeader[] args;

    private final HttpHeader[] headers;

    private final UpdateListener listener;

    private final MultipartContent body;

    private final Object context;

    /**
     * Filled in as the request goes on. After a failure it keeps the fields set so far, such as
     * the response code, next to the error.
     */
    private final HttpResult result = new HttpResult();

    private HttpClient(String url, HttpHeader[] args, HttpHeader[] headers, UpdateListener listener,
            MultipartContent body, Object context)
    {
        this.url = url;
        this.args = args;
        this.headers = headers;
        this.listener = listener;
        this.body = body;
        this.context = context;
    }

    /**
     * Synchronous GET. Never throws: a failure is kept as the result's error.
     */
    public static HttpResult request(String url, HttpHeader[] args, HttpHeader[] headers, UpdateListener listener)
    {
        HttpClient client = new HttpClient(url, args, headers, listener, null, null);
        client.runSafely();
        return client.result;
    }

    /**
     * Synchronous GET that lets a connection failure reach the caller. The listener hears the
     * progress of the body, which is kept as raw bytes.
     */
    public static HttpResult get(String url, HttpHeader[] args, HttpHeader[] headers, UpdateListener listener)
            throws IOException
    {
        HttpClient client = new HttpClient(url, args, headers, listener, null, null);
        client.perform();
        return client.result;
    }

    /**
     * Synchronous POST of a multipart body. Never throws: a failure is kept as the result's error.
     */
    public static HttpResult post(String url, HttpHeader[] args, HttpHeader[] headers, UpdateListener listener,
            MultipartContent body)
    {
        HttpClient client = new HttpClient(url, args, headers, listener, body, null);
        client.runSafely();
        return client.result;
    }

    /**
     * GET on a new thread; when it ends, successfully or not, the handler gets the context and the
     * result.
     */
    public static void requestAsync(String url, HttpHeader[] args, HttpHeader[] headers, UpdateListener handler,
            Object context)
    {
        new Thread(new HttpClient(url, args, headers, handler, null, context)).start();
    }

    /**
     * The handler is called after success and after failure alike. Anything it throws is logged,
     * so the thread still ends normally.
     */
    public final void run()
    {
        runSafely();
        try
        {
            if (listener != null)
                listener.handle(context, result);
        }
        catch (Throwable t)
        {
            ErrorLog.record(t);
        }
    }

    private void runSafely()
    {
        try
        {
            perform();
        }
        catch (Exception e)
        {
            // Only Exceptions become the result's error; an Error still leaves the method.
            result.error = e;
        }
    }

    private void perform() throws IOException
    {
        String target = url;
        if (args != null && args.length > 0)
        {
            StringBuffer query = new StringBuffer(target);
            for (int i = 0; i < args.length; i++)
            {
                // Only the first argument can open the query, and only if the URL has none yet.
                // For example, "p?x=1" with b=2 gives "p?x=1&b=2".
                query.append(i == 0 && target.indexOf('?') < 0 ? '?' : '&');
                // A null value still sends the name, as "name=" with nothing after it.
                query.append(UrlEncoder.encode(args[i].getName(), "UTF-8")).append('=');
                if (args[i].getValue() != null)
                    query.append(UrlEncoder.encode(args[i].getValue(), "UTF-8"));
            }
            target = query.toString();
        }
        HttpConnection connection = (HttpConnection) Connector.open(target, Connector.READ_WRITE, true);
        try
        {
            // The method must be set while the connection is still being set up, before any stream
            // is opened.
            if (body != null)
                connection.setRequestMethod(HttpConnection.POST);
            if (headers != null)
            {
                for (int i = 0; i < headers.length; i++)
                {
                    // A header with a null value is left out rather than sent empty.
                    if (headers[i].getValue() != null)
                        connection.setRequestProperty(headers[i].getName(), headers[i].getValue());
                }
            }
            if (body != null)
            {
                byte[] data = encodeBody(body);
                // Set before the output stream is opened, while request properties can still
                // change.
                connection.setRequestProperty("Content-Length", Integer.toString(data.length));
                OutputStream out = connection.openOutputStream();
                out.write(data);
                out.close();
            }
            // Asking for the response code sends the request, so every request property has to be
            // set above this point.
            result.responseCode = connection.getResponseCode();
            result.contentType = connection.getType();
            result.location = connection.getHeaderField("Location");
            Vector found = new Vector();
            String key;
            // Keys are numbered from 0 until the first null; repeated header names are all kept,
            // in reply order.
            for (int i = 0; (key = connection.getHeaderFieldKey(i)) != null; i++)
                found.addElement(new HttpHeader(key, connection.getHeaderField(i)));
            result.headers = new HttpHeader[found.size()];
            found.copyInto(result.headers);

            InputStream in;
            try
            {
                in = connection.openInputStream();
            }
            catch (IOException e)
            {
                // Some connections refuse the stream of an error reply, where a phone gives it; the
                // reply then counts as one with an empty body.
                if (result.responseCode < 400)
                    throw e;
                // Only replies of 400 or more get here; for lower codes the exception has already
                // been rethrown.
                result.body = new Content(new byte[0]);
                return;
            }
            try
            {
                // getLength is -1 when the reply gives no length. readAll then starts with a
                // 1024-byte buffer and passes -1 as the total.
                result.body = new Content(readAll(in, (int) connection.getLength()));
            }
            finally
            {
                in.close();
            }
        }
        finally
        {
            connection.close();
        }
    }

    private byte[] readAll(InputStream in, int total) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream(total > 0 ? total : 1024);
        byte[] chunk = new byte[1024];
        int received = 0;
        int n;
        while ((n = in.read(chunk)) != -1)
        {
            out.write(chunk, 0, n);
            received += n;
            if (listener != null)
                listener.update(this, received, total);
        }
        return out.toByteArray();
    }

    /**
     * Each part is CRLF, "--" boundary, CRLF, its headers as "key: value" lines, a blank line and its
     * data; the body ends with CRLF, "--" boundary "--" and CRLF. Without a boundary the parts'
     * data is written as it is.
     */
    private static byte[] encodeBody(MultipartContent content) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BodyPart[] parts = content.getParts();
        // With a null boundary the parts' data is simply joined, and no part headers are written.
        String boundary = content.getBoundary();
        for (int i = 0; i < parts.length; i++)
        {
            if (boundary != null)
            {
                StringBuffer head = new StringBuffer();
                head.append(CRLF).append("--").append(boundary).append(CRLF);
                HttpHeader[] partHeaders = parts[i].getHeaders();
                if (partHeaders != null)
                {
                    for (int j = 0; j < partHeaders.length; j++)
                        head.append(partHeaders[j].getName()).append(": ").append(partHeaders[j].getValue())
                                .append(CRLF);
                }
                head.append(CRLF);
                // Header text is turned into bytes with the platform's default encoding.
                out.write(head.toString().getBytes());
            }
            out.write(parts[i].getData());
        }
        if (boundary != null)
            out.write((CRLF + "--" + boundary + "--" + CRLF).getBytes());
        return out.toByteArray();
    }
}
