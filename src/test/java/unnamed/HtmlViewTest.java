package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** The in-app browser: a page with links is laid out, and pressing a link follows it. */
public class HtmlViewTest
{
    /**
     * The doubled space in the title must collapse to one, "&amp;" must decode to "&", and the
     * style text must not be shown.
     */
    private static final String PAGE = "<?xml version=\"1.0\"?><html><head><title>More  Themes</title>"
            + "<style>p {}</style></head><body><h3>Pick one</h3>"
            + "<p><a href=\"ccp://asset/6000010\">Birthday &amp; Box</a></p>"
            + "<p><a href=\"next.html\">Next page</a></p></body></html>";

    /** Serves PAGE for any url (null for "missing") and records what was asked for. */
    static final class Pages implements ConnectionFactory
    {
        final Vector asked = new Vector();

        public InputStream open(HttpRequest request)
        {
            asked.addElement(request.getUrl());
            // A null stream stands for a page that cannot be opened. The view reports it as status
            // -2.
            return request.getUrl().indexOf("missing") >= 0 ? null : new ByteArrayInputStream(PAGE.getBytes());
        }
    }

    /** Records statuses and links; lets the browser load http links only. */
    static final class Listener implements ThemeEventListener
    {
        final Vector statuses = new Vector();
        final Vector links = new Vector();
        String title;

        public void onTitleChanged(String s)
        {
            title = s;
        }

        /**
         * Statuses come from the loader thread. notifyAll wakes await as soon as a new status
         * arrives.
         */
        public synchronized void onStatusChanged(int status, String url)
        {
            statuses.addElement(status + " " + url);
            notifyAll();
        }

        public String prepareUrl(String url)
        {
            return url;
        }

        public boolean handleLink(String url)
        {
            links.addElement(url);
            // Returning true lets the browser load the link. The ccp link returns false, so it is
            // only recorded.
            return url.startsWith("http:");
        }

        synchronized void await(String status) throws InterruptedException
        {
            // Waits up to 100 × 50 ms = 5 s for the status to appear.
            for (int i = 0; i < 100 && !statuses.contains(status); i++)
                wait(50);
            assertTrue(statuses.toString(), statuses.contains(status));
        }
    }

    @BeforeClass
    public static void start()
    {
        Phone.ui();
    }

    private static Label find(LayoutContainer c, String text)
    {
        for (int i = 0; i < c.getComponentCount(); i++)
        {
            Item item = c.getComponentAt(i);
            // Searches nested containers depth first and returns the first label whose text
            // matches exactly.
            if (item instanceof LayoutContainer && find((LayoutContainer) item, text) != null)
                return find((LayoutContainer) item, text);
            if (item instanceof Label && text.equals(((Label) item).getText()))
                return (Label) item;
        }
        return null;
    }

    @Test
    public void pageIsShownAndItsLinksFollowed() throws Exception
    {
        Pages pages = new Pages();
        Listener listener = new Listener();
        HtmlView view = new HtmlView(pages);
        view.setEventListener(listener);
        view.setUrl("http://h/dir/index.html");
        listener.await("4 http://h/dir/index.html");
        // A successful load reports statuses 0 to 4 in order, all for the same url.
        assertEquals("[0 http://h/dir/index.html, 1 http://h/dir/index.html, 2 http://h/dir/index.html, "
                + "3 http://h/dir/index.html, 4 http://h/dir/index.html]", listener.statuses.toString());
        assertEquals("More Themes", listener.title);
        // one row per block: the heading and the two paragraphs; the style text is not shown
        assertEquals(3, view.getComponentCount());
        assertEquals(2, view.getItemCount());
        // The heading's text is split so that "Pick " with its trailing space is a label of its
        // own.
        assertNotNull(find(view, "Pick "));
        Label store = find(view, "Birthday & Box");
        assertTrue(store.isFocusable());

        // the store's own link is handed to the listener and not loaded
        store.pointerReleased(0, 0);
        for (int i = 0; i < 100 && listener.links.size() == 0; i++)
            Thread.sleep(20);
        assertEquals("ccp://asset/6000010", listener.links.elementAt(0));
        // a relative link is resolved against the page and loaded
        find(view, "Next page").pointerReleased(0, 0);
        listener.await("4 http://h/dir/next.html");
        assertEquals("http://h/dir/next.html", listener.links.elementAt(1));
        // Only two requests were made: the first page and next.html. The ccp link was never
        // fetched.
        assertEquals(2, pages.asked.size());
    }

    @Test
    public void pageThatCannotBeOpenedIsAnError() throws Exception
    {
        Listener listener = new Listener();
        HtmlView view = new HtmlView(new Pages());
        view.setEventListener(listener);
        view.setUrl("http://h/missing");
        listener.await("-2 http://h/missing");
        // A page that fails to load leaves the view with no rows.
        assertEquals(0, view.getComponentCount());
    }
}
