package unnamed;

/**
 * A page request of an HtmlView: a url and the view it is for. Run on a thread of its own it loads
 * the page; as a link, its view performs it (DispatchTask).
 */
final class Action implements Runnable
{
    final String url;

    private final HtmlView target;

    Action(HtmlView target, String url)
    {
        this.target = target;
        this.url = url;
    }

    HtmlView getTarget()
    {
        return target;
    }

    /**
     * The load runs on the calling thread, so a caller that needs a separate thread must provide
     * one.
     */
    public void run()
    {
        target.load(this);
    }
}
