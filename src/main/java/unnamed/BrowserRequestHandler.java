package unnamed;

/**
 * Opens the pages and images of the theme browser: plain HTTP GETs and form POSTs that follow
 * redirects, as HttpStreamOpener does. The browser prepares each page's URL itself, through
 * HtmlView's call of prepareUrl.
 */
final class BrowserRequestHandler extends HttpStreamOpener
{
    /**
     * The browser argument is not kept; the handler needs nothing from it.
     */
    BrowserRequestHandler(ThemeBrowser browser)
    {
    }
}
