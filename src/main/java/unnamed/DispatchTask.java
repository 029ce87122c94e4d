package unnamed;

/**
 * Follows a link: calls perform on the link's target, passing the page it was followed from and
 * no data.
 */
final class DispatchTask
implements Runnable
{
	public final void run()
	{
		link.getTarget().perform(link, from, null);
	}

	private final Action link;
	private final Action from;
	DispatchTask(HtmlView view, Action link, Action from)
	{
		this.link = link;
		this.from = from;
	}
}
