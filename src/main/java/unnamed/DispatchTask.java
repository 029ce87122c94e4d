package unnamed;

/**
 * Calls perform on the target of the action stored as dispatcher, passing request and a null third
 * argument.
 */
final class DispatchTask
implements Runnable
{
	public final void run()
	{
		dispatcher.getTarget().perform(dispatcher, request, null);
	}

	private final Action dispatcher;
	private final Action request;
	DispatchTask(HtmlView view, Action request, Action dispatcher)
	{
		// The constructor stores its request argument as dispatcher and its dispatcher argument as
		// request.
		this.dispatcher = request;
		this.request = dispatcher;
	}
}
