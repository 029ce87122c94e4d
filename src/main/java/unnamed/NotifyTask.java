/*
 * Passes the view's state to its listener, read when run rather than when built.
 */
package unnamed;

final class NotifyTask
implements Runnable
{
	public final void run()
	{
		HtmlView.listenerOf(owner).onStateChanged(HtmlView.stateOf(owner));
	}

	private final HtmlView owner;
	NotifyTask(HtmlView view)
	{
		owner = view;
	}
}
