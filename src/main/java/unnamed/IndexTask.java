/*
 * When run, reports the stored index and the view's current url to the view's listener as an item
 * selection.
 */
package unnamed;

final class IndexTask
implements Runnable
{
	public final void run()
	{
		HtmlView.listenerOf(owner).onItemSelected(index, HtmlView.urlOf(owner));
	}

	private final HtmlView owner;
	private final int index;
	IndexTask(HtmlView view, int index)
	{
		owner = view;
		this.index = index;
	}
}
