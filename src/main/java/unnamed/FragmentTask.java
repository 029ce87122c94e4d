/*
 * Runs after a page loads: ensures a selection, sets state 4 for an empty document or focuses it
 * otherwise, then scrolls to the url's fragment.
 */
package unnamed;

final class FragmentTask
implements Runnable
{
	public final void run()
	{
		if(HtmlView.documentOf(owner).getSelectedIndex() == -1)
			owner.selectDefault();
		if(HtmlView.documentOf(owner).getItemCount() == 0)
		{
			owner.setState(4);
		} else
		{
			HtmlView.documentOf(owner).focus();
		}
		// jump to the anchor after '#' in the url, if any
		if(HtmlView.urlOf(owner) != null)
		{
			int i = HtmlView.urlOf(owner).indexOf('#');
			// Skips empty fragments like "page#".
			if(i != -1 && HtmlView.urlOf(owner).length() > i + 1)
			{
				owner.scrollToAnchor(HtmlView.urlOf(owner).substring(i + 1));
			}
		}
	}

	private final HtmlView owner;
	FragmentTask(HtmlView view)
	{
		owner = view;
	}
}
