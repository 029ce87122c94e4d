/*
 * Builds a menu screen's content on a background thread. For menu type 1 or 2, it wraps the image
 * or model ids in a paged list and posts that list to the UI thread for display. The busy screen
 * is then hidden, whether or not content was built.
 */
package unnamed;

import com.zenrelia.mobile.main.CardzApp;

final class StartupThread extends Thread
{
    public final void run()
    {
		yield();
		final MenuScreen screen = this.screen;

		// Without an app instance nothing is built, but the busy screen still closes.
		if((CardzApp)BaseApp.getInstance() != null)
		{
			/* Add listeners */
			screen.setCommandListener(screen);

			/* Add layout */
			screen.setLayout(new BorderLayoutManager());

			/* Create new paged panel */
			ChainedResources resources = new ChainedResources();
			final int[] ids;
		    switch(screen.menuType)
		        {
		    default:
		    	ids = null;
		    	break;
		    case 1:
		    	ids = resources.getImageIds();
		    	break;
		    case 2:
		    	ids = resources.getModelIds();
		    	break;
		        }
			if(ids != null)
			{
	            ItemListModel menuList = new ItemListModel(resources, ids);
	            menuList.setItemListener(new MenuItemListener(screen));
	            PagedPanel list = new PagedPanel(menuList);
	            /* Show the paged panel on the screen */
	            UiThread.getInstance().callSerially(new ShowPanelTask(screen, list));
			}
		}

		/* Hide busy screen */
		BusyScreen.hideBusy();
    }

    StartupThread(MenuScreen menu)
    {
		screen = menu;
    }

    private final MenuScreen screen;
}
