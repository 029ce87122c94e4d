package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * The in-app browser: a scrolling component showing an HTML page that it loads through its
 * ConnectionFactory on a thread of its own. Text, images and links flow in one row per block (p,
 * div, br, h1..h6, li ...); a link is followed when pressed, if the listener's handleLink lets it.
 * Statuses reach the ThemeEventListener on the UI thread: -1 cancelled, -2 error, 0 requested,
 * 1 connected, 2 parsed, 3 displayed, 4 completed, 5 redirected. The view keeps its own link list
 * and hears its own state (documentOf, listenerOf).
 */
public class HtmlView extends LayoutContainer
{
    /**
     * The spaces at both ends let " name " match whole names only, so "d" does not hit "dd" or
     * "div".
     */
    private static final String BLOCKS = " p div br h1 h2 h3 h4 h5 h6 li ul ol tr table hr form center blockquote dt dd ";

    /**
     * ENTITIES and ENTITY_CHARS are parallel: the k-th name decodes to the k-th character. Keep
     * them in step.
     */
    private static final String[] ENTITIES = { "amp", "lt", "gt", "quot", "apos", "nbsp" };

    private static final String ENTITY_CHARS = "&<>\"'\u00a0";

    private final ConnectionFactory connection;

    private ThemeEventListener eventListener;

    private String url;

    /**
     * -3 before any load, which is none of the listener statuses.
     */
    private int state = -3;

    /** The latest page asked for; the load of any other one is dropped. */
    private Action page;

    /**
     * Volatile because the loading thread reads it while cancel sets it from another thread.
     */
    private volatile boolean cancelled;

    /**
     * Starts true, meaning no load is in progress.
     */
    private boolean finished = true;

    private long lastActionTime;

    /** The links of the page shown, in page order, and the one selected. */
    private Vector links = new Vector();

    private int selected = -1;

    /** Items of the page shown by their name or id. */
    private Hashtable items = new Hashtable();

    /** What the loading thread built, until runDeferred shows it. */
    private Vector newRows;

    private Vector newLinks;

    private Hashtable newItems;

    /** The page's meta refresh: seconds (-1 for none) and target (null for the page itself). */
    private int refreshDelay;

    private String refreshUrl;

    /**
     * The running meta-refresh timer. A new navigation or a cancel marks it cancelled.
     */
    private RedirectTask redirect;

    public HtmlView(ConnectionFactory connection)
    {
        super(new BoxLayout(2));
        this.connection = connection;
        setScrollable(true);
    }

    public void setEventListener(ThemeEventListener listener)
    {
        eventListener = listener;
    }

    public void setScrollEnabled(boolean enabled)
    {
        setScrollable(enabled);
    }

    /**
     * Starts loading a page.
     */
    public void setUrl(String url)
    {
        navigateTo(url);
    }

    void navigateTo(String target)
    {
        // Stops any pending meta refresh, so it cannot replace the page now asked for.
        if (redirect != null)
            redirect.cancelled = true;
        // Holds the target until the load ends; load then sets it to the URL the request ended at.
        url = target;
        cancelled = false;
        finished = false;
        lastActionTime = System.currentTimeMillis();
        // A new Action for each navigation. An older load sees request != page and stops
        // reporting.
        page = new Action(this, target);
        new Thread(page).start();
    }

    public void reload()
    {
        navigateTo(url);
    }

    /**
     * Stops loading; the listener hears -1.
     */
    public void cancel()
    {
        cancelled = true;
        finished = true;
        if (redirect != null)
            redirect.cancelled = true;
        setState(-1);
    }

    public void stop()
    {
        cancel();
    }

    /**
     * Lays the page out again; rows that got their width in the last layout now wrap to it.
     */
    public void refresh()
    {
        for (int i = 0; i < getComponentCount(); i++)
            getComponentAt(i).invalidate();
        revalidate();
    }

    /**
     * A link as seen from the page shown: absolute, from the host root, a #fragment or relative;
     * null is the page itself.
     */
    String resolveUrl(String link)
    {
        if (link == null || url == null || link.indexOf("://") > 0)
            return link == null ? url : link;
        int cut = url.indexOf('#');
        String base = cut < 0 ? url : url.substring(0, cut);
        if (link.startsWith("#"))
            return base + link;
        int host = url.indexOf('/', url.indexOf("://") + 3);
        if (host < 0)
            return base + (link.startsWith("/") ? "" : "/") + link;
        if (link.startsWith("/"))
            return url.substring(0, host) + link;
        cut = base.indexOf('?');
        if (cut >= 0)
            base = base.substring(0, cut);
        return base.substring(0, base.lastIndexOf('/') + 1) + link;
    }

    void markRedirect(int status)
    {
        setState(status);
    }

    /**
     * Follows a link of the page (DispatchTask runs this on the UI thread).
     */
    void perform(Action link, Action from, Object data)
    {
        // With no listener every link is followed. A false from handleLink keeps the current page.
        if (eventListener == null || eventListener.handleLink(link.url))
            navigateTo(link.url);
    }

    /**
     * Loads the page of a request: open, read, build the rows, show them (on the UI thread).
     */
    void load(Action request)
    {
        try
        {
            // Each report checks that the request is still current and not cancelled, so a
            // superseded load stops at its next step.
            if (!report(request, 0))
                return;
            String target = eventListener == null ? request.url : eventListener.prepareUrl(request.url);
            HttpRequest http = new HttpRequest(target, null, false);
            // A null stream leaves data null, which is reported as -2.
            InputStream in = connection.open(http);
            byte[] data = null;
            if (in != null)
            {
                report(request, 1);
                data = DataReader.readAll(in);
            }
            // A superseded load returns here without touching finished, url or the rows.
            if (request != page)
                return;
            if (data == null)
            {
                finished = true;
                report(request, -2);
                return;
            }
            // From here on, links and images resolve against the URL the request ended at.
            url = http.getUrl();
            // The rows are built on this loading thread; only showing them happens on the UI
            // thread.
            String title = build(text(data));
            if (title != null && eventListener != null)
                eventListener.onTitleChanged(title);
            if (!report(request, 2))
                return;
            // runDeferred swaps in the new rows and sets state 3 before 4 is reported.
            UiThread.getInstance().runAndWait(new ActionRunner(this));
            // Skipped when the state is already 4.
            if (state != 4)
                report(request, 4);
            finished = true;
            // The refresh timer starts only after the page is shown, and only for a current,
            // uncancelled load.
            if (refreshDelay >= 0 && request == page && !cancelled)
            {
                redirect = new RedirectTask(this, refreshDelay, refreshUrl);
                new Thread(redirect).start();
            }
        }
        catch (Exception e)
        {
            ErrorLog.record(e);
            // Errors reach the listener only for the current, uncancelled request.
            report(request, -2);
        }
    }

    private boolean report(Action request, int status)
    {
        if (request != page || cancelled)
            return false;
        setState(status);
        return true;
    }

    /**
     * Shows what the loading thread built; runs on the UI thread (ActionRunner).
     */
    void runDeferred()
    {
        // newRows is cleared before use, so a second call for the same build does nothing.
        Vector rows = newRows;
        if (rows == null)
            return;
        newRows = null;
        // Rows, links and named items are replaced together, and the selection is reset.
        removeAll();
        for (int i = 0; i < rows.size(); i++)
            add((Item) rows.elementAt(i));
        links = newLinks;
        items = newItems;
        selected = -1;
        Display display = getDisplay();
        if (display != null)
            display.setFocused(this);
        revalidate();
        refresh();
        setState(3);
        // Runs directly after the new rows are laid out and state 3 is set.
        new FragmentTask(this).run();
    }

    /**
     * Sets the state and tells the listener, on the UI thread.
     */
    void setState(int status)
    {
        state = status;
        UiThread.getInstance().runAndWait(new NotifyTask(this));
    }

    void onStateChanged(int status)
    {
        if (eventListener != null)
            eventListener.onStatusChanged(status, url);
    }

    void onItemSelected(int index, String pageUrl)
    {
        selected = index;
        focus();
    }

    /**
     * Selects the first link only if the page has one; otherwise the selection stays as it was.
     */
    void selectDefault()
    {
        if (links.size() > 0)
            selected = 0;
    }

    int getSelectedIndex()
    {
        return selected;
    }

    int getItemCount()
    {
        return links.size();
    }

    /**
     * Moves the screen's focus to the selected link.
     */
    void focus()
    {
        Display display = getDisplay();
        // An out-of-range selection, such as -1 after a new page, moves no focus.
        if (display != null && selected >= 0 && selected < links.size())
            display.setFocused((Item) links.elementAt(selected));
    }

    void scrollToAnchor(String name)
    {
        Item item = (Item) items.get(name);
        if (item != null)
            activateItem(item);
    }

    Hashtable getItemTable()
    {
        return items;
    }

    /**
     * Focuses the item, or scrolls to it when it takes no focus.
     */
    void activateItem(Item item)
    {
        Display display = getDisplay();
        if (display != null && item.isFocusable())
            display.setFocused(item);
        else
            scrollToVisible(item);
        repaint();
    }

    static HtmlView documentOf(HtmlView view)
    {
        return view;
    }

    static HtmlView listenerOf(HtmlView view)
    {
        return view;
    }

    static String urlOf(HtmlView view)
    {
        return view.url;
    }

    static int stateOf(HtmlView view)
    {
        return view.state;
    }

    static void setLastActionTime(HtmlView view, long time)
    {
        view.lastActionTime = time;
    }

    static void setCancelled(HtmlView view, boolean cancelled)
    {
        view.cancelled = cancelled;
    }

    static void setFinished(HtmlView view, boolean finished)
    {
        view.finished = finished;
    }

    /**
     * Builds the rows, links and named items of a page and returns its title. Images are loaded
     * here, after the page stream is closed.
     */
    private String build(String html)
    {
        Vector rows = new Vector();
        Vector found = new Vector();
        Hashtable named = new Hashtable();
        LayoutContainer row = null;
        String title = null;
        StringBuffer titleText = null;
        String skip = null;
        String href = null;
        StringBuffer label = null;
        ImageAsset icon = null;
        // Reset for each page. It stays -1 unless a meta refresh with a numeric delay is found.
        refreshDelay = -1;
        int i = 0;
        int n = html.length();
        while (i < n)
        {
            int lt = html.indexOf('<', i);
            if (lt < 0)
                lt = n;
            // Text goes to the title, else to the open link's label, else to the row. Inside
            // script or style it is dropped.
            String text = decode(html.substring(i, lt));
            if (titleText != null)
                titleText.append(text);
            else if (href != null)
                label.append(text);
            else if (skip == null)
                row = addWords(rows, row, text);
            if (lt == n)
                break;
            if (html.startsWith("<!--", lt))
            {
                // A comment is skipped whole, tags inside it included. An unclosed comment ends
                // the page.
                int end = html.indexOf("-->", lt);
                i = end < 0 ? n : end + 3;
                continue;
            }
            int gt = html.indexOf('>', lt);
            // A < with no > ends parsing, and the rest of the page is dropped.
            if (gt < 0)
                break;
            String tag = html.substring(lt + 1, gt);
            i = gt + 1;
            String name = tagName(tag);
            // Inside script or style only the matching close tag counts; <title> and every other
            // tag is ignored.
            if (skip != null)
            {
                if (name.equals("/" + skip))
                    skip = null;
                continue;
            }
            if (name.equals("script") || name.equals("style"))
                skip = name;
            else if (name.equals("title"))
                titleText = new StringBuffer();
            else if (name.equals("/title") && titleText != null)
            {
                title = collapse(titleText.toString());
                titleText = null;
            }
            // Block tags, opening or closing, end the current row. Example: "a<p>b" gives two
            // rows.
            if (BLOCKS.indexOf(" " + (name.startsWith("/") ? name.substring(1) : name) + " ") >= 0)
                row = null;
            String id = attribute(tag, "id");
            if (id == null && name.equals("a"))
                id = attribute(tag, "name");
            // An id or anchor name opens a row if needed and maps to it; scrollToAnchor looks
            // names up there.
            if (id != null)
            {
                row = row(rows, row);
                named.put(id, row);
            }
            // A second <a href> while one is open replaces it, and the text collected so far is
            // dropped.
            if (name.equals("a") && attribute(tag, "href") != null)
            {
                href = resolveUrl(attribute(tag, "href"));
                label = new StringBuffer();
                icon = null;
            }
            else if (name.equals("/a") && href != null)
            {
                // The link is added only at </a>; a link that is never closed is not added.
                Link link = new Link(collapse(label.toString()), icon, new Action(this, href));
                row = add(rows, row, link);
                found.addElement(link);
                href = null;
            }
            else if (name.equals("img"))
            {
                // Each image is fetched here, on the loading thread, with a request of its own.
                // Outside a link, an image that fails to load falls back to its alt text.
                ImageAsset image = loadImage(attribute(tag, "src"));
                if (href != null)
                {
                    // Inside a link only the first image becomes its icon.
                    if (icon == null)
                        icon = image;
                }
                else if (image != null)
                    row = add(rows, row, new Label(image));
                else
                    row = addWords(rows, row, attribute(tag, "alt"));
            }
            else if (name.equals("meta") && "refresh".equalsIgnoreCase(attribute(tag, "http-equiv")))
                readRefresh(attribute(tag, "content"));
        }
        newRows = rows;
        newLinks = found;
        newItems = named;
        return title;
    }

    /**
     * "5; url=next.html": reload after 5 seconds, here or at the url.
     */
    private void readRefresh(String content)
    {
        if (content == null)
            return;
        int semi = content.indexOf(';');
        try
        {
            // The delay is the part before the semicolon. "5; url=next.html" gives 5; "0" gives 0
            // and no url.
            refreshDelay = Integer.parseInt((semi < 0 ? content : content.substring(0, semi)).trim());
        }
        catch (NumberFormatException e)
        {
            // A non-numeric delay leaves refreshDelay as it was (-1 for a new page), so no refresh
            // is set up.
            return;
        }
        int at = content.toLowerCase().indexOf("url=");
        // url= is found ignoring case; the text after it is kept as written, quotes included.
        refreshUrl = at < 0 ? null : content.substring(at + 4).trim();
    }

    private ImageAsset loadImage(String src)
    {
        if (src == null)
            return null;
        // Resolved against url, which load has already set to the URL the page request ended at.
        InputStream in = connection.open(new HttpRequest(resolveUrl(src), null, false));
        if (in == null)
            return null;
        try
        {
            return ImageAsset.createImage(in);
        }
        catch (Exception e)
        {
            ErrorLog.record(e);
            return null;
        }
        finally
        {
            // Closed also when decoding fails.
            close(in);
        }
    }

    private static LayoutContainer row(Vector rows, LayoutContainer row)
    {
        if (row == null)
        {
            row = new LayoutContainer();
            rows.addElement(row);
        }
        return row;
    }

    private static LayoutContainer add(Vector rows, LayoutContainer row, Item item)
    {
        row = row(rows, row);
        row.add(item);
        return row;
    }

    /**
     * One label per word, so that the row wraps between words.
     */
    private static LayoutContainer addWords(Vector rows, LayoutContainer row, String text)
    {
        // A space follows each word, so words stay apart and the row wraps only between labels.
        Vector words = words(text);
        for (int k = 0; k < words.size(); k++)
            row = add(rows, row, new Label(words.elementAt(k) + " "));
        return row;
    }

    /**
     * The words of a text, one space between them.
     */
    private static String collapse(String text)
    {
        StringBuffer out = new StringBuffer();
        Vector words = words(text);
        for (int k = 0; k < words.size(); k++)
            out.append(k > 0 ? " " : "").append(words.elementAt(k));
        return out.toString();
    }

    /**
     * The runs of characters above ' ' in a text; none for null.
     */
    private static Vector words(String text)
    {
        Vector words = new Vector();
        int i = 0;
        // Every character up to ' ' counts as space, tabs and newlines included.
        int n = text == null ? 0 : text.length();
        while (i < n)
        {
            while (i < n && text.charAt(i) <= ' ')
                i++;
            int start = i;
            while (i < n && text.charAt(i) > ' ')
                i++;
            if (i > start)
                words.addElement(text.substring(start, i));
        }
        return words;
    }

    /**
     * The lower-case name of a tag, with "/" in front of a closing one.
     */
    private static String tagName(String tag)
    {
        // end starts at 1 so a leading '/' stays in the name. "/A href" gives "/a", "br/" gives
        // "br", an empty tag gives "".
        int end = 1;
        while (end < tag.length() && tag.charAt(end) > ' ' && tag.charAt(end) != '/')
            end++;
        return tag.substring(0, Math.min(end, tag.length())).toLowerCase();
    }

    /**
     * The value of an attribute, quoted or not; null when the tag has none.
     */
    private static String attribute(String tag, String name)
    {
        String lower = tag.toLowerCase();
        int at = -1;
        do
        {
            // A match must follow a space-like character, so "id=" does not match inside
            // "data-id=". A match at 0 would be the tag name and counts as none.
            at = lower.indexOf(name + "=", at + 1);
        }
        while (at > 0 && lower.charAt(at - 1) > ' ');
        if (at <= 0)
            return null;
        int start = at + name.length() + 1;
        int end;
        // A quoted value runs to the same quote character; an unclosed quote takes the rest of the
        // tag.
        if (start < tag.length() && (tag.charAt(start) == '"' || tag.charAt(start) == '\''))
            end = tag.indexOf(tag.charAt(start++), start);
        else
        {
            end = start;
            while (end < tag.length() && tag.charAt(end) > ' ')
                end++;
        }
        // Values are decoded, so href="a?x=1&amp;y=2" gives a?x=1&y=2.
        return decode(tag.substring(start, end < 0 ? tag.length() : end));
    }

    /**
     * Replaces the character references: the named ones of ENTITIES and &#n; / &#xn;.
     */
    private static String decode(String s)
    {
        if (s == null || s.indexOf('&') < 0)
            return s;
        StringBuffer out = new StringBuffer();
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i++);
            int end = c == '&' ? s.indexOf(';', i) : -1;
            // At most 8 characters may sit between & and ;, otherwise the & stays text. "&lt;"
            // gives <, and "&#65;" and "&#x41;" both give A.
            if (end > i && end - i <= 8)
            {
                String ref = s.substring(i, end);
                int value = -1;
                for (int k = 0; k < ENTITIES.length; k++)
                    if (ENTITIES[k].equals(ref))
                        value = ENTITY_CHARS.charAt(k);
                try
                {
                    // A numeric value is cast to one char, so only values up to 0xFFFF come
                    // through unchanged.
                    if (ref.startsWith("#x") || ref.startsWith("#X"))
                        value = Integer.parseInt(ref.substring(2), 16);
                    else if (ref.startsWith("#"))
                        value = Integer.parseInt(ref.substring(1));
                }
                catch (NumberFormatException e)
                {
                }
                // An unknown or malformed reference stays as written.
                if (value >= 0)
                {
                    out.append((char) value);
                    i = end + 1;
                    continue;
                }
            }
            out.append(c);
        }
        return out.toString();
    }

    private static String text(byte[] data)
    {
        try
        {
            // Pages are decoded as UTF-8 whatever charset they declare; the platform default is
            // used only if UTF-8 is unsupported.
            return new String(data, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return new String(data);
        }
    }

    private static void close(InputStream in)
    {
        try
        {
            in.close();
        }
        catch (IOException e)
        {
        }
    }

    private void follow(Action link)
    {
        // Queued on the UI thread together with the page that was current when the link was
        // pressed.
        UiThread.getInstance().callSerially(new DispatchTask(this, link, page));
    }

    /**
     * A link of the page: its text, with the first image inside it as icon. Fire or a tap
     * follows it.
     */
    private final class Link extends Label
    {
        private final Action action;

        Link(String text, ImageAsset icon, Action action)
        {
            super(text);
            this.action = action;
            if (icon != null)
                setIcon(icon);
            setFocusable(true);
        }

        public void keyReleased(int keyCode)
        {
            // Only FIRE follows the link; other keys do nothing here.
            if (UiThread.getInstance().getGameAction(keyCode) == Canvas.FIRE)
                follow(action);
        }

        public void pointerReleased(int x, int y)
        {
            follow(action);
        }
    }
}
