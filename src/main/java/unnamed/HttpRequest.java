package unnamed;

/**
 * A page or resource request of the in-app browser: its URL and, for forms, the url-encoded
 * parameters. A GET form's parameters are part of the URL.
 */
public class HttpRequest
{
    private String url;

    private String parameters;

    private final boolean post;

    public HttpRequest(String url, String parameters, boolean post)
    {
        this.post = post;
        this.parameters = parameters;
        // Only a GET with non-empty parameters changes the URL. For example, "p?a=1" with "b=2"
        // gives "p?a=1&b=2". A POST keeps the parameters apart for the body.
        if (!post && parameters != null && parameters.length() > 0)
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + parameters;
        this.url = url;
    }

    public String getUrl()
    {
        return url;
    }

    /**
     * The URL without its query.
     */
    public String getBaseUrl()
    {
        int query = url.indexOf('?');
        return query < 0 ? url : url.substring(0, query);
    }

    public String getParameters()
    {
        return parameters;
    }

    public boolean isPost()
    {
        return post;
    }

    /**
     * Takes the target of a redirect; a GET's parameters are dropped with the old URL.
     */
    public void setUrl(String url)
    {
        this.url = url;
        // A POST keeps its parameters so they can be sent again to the new URL.
        if (!post)
            parameters = null;
    }
}
