package unnamed;

import java.util.Vector;

/**
 * A main view and optional extra views that ItemRefreshTask refreshes together.
 */
final class ItemRefresher
{
    Object context;
    Item mainView;
    Vector extraViews;

    /**
     * Repaints the view when one is given; a null view does nothing.
     */
    static void refreshView(ItemRefresher owner, Object context, Item view)
    {
        if (view != null)
        {
            view.repaint();
        }
    }
}
