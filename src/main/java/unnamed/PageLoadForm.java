package unnamed;

public final class PageLoadForm extends BusyScreen implements ThemeEventListener
{

    private HtmlView pageContainer;

    private PanelForm southPanel;

    private Command closeButton;

    private Command cancelButton;

    private String url;

    public PageLoadForm(String title, String s1, String s2)
    {
    	// pageContainer, southPanel and both commands stay null until initLayout runs.
    	super(title, null, null);
        
        url = "";
    }
    
    public final void onShown(boolean flag){
        
    	// Loading starts only when shown with a non-empty url, so setUrl must come first.
    	if(flag && !url.equals("")){
            (new LoadThread(this)).start();
            BusyScreen.showBusy(BaseApp.getInstance().getWaitCursor());
        }
    }

    public final void setUrl(String s){
        url = s;
    }

    public final void keyPressed(int i){
    	super.keyPressed(i);
    }

    public final void onCommand(CommandEvent commandactionevent){
        if(commandactionevent.getCommand() == closeButton){
            System.gc();
            pageContainer = null;
            flushQueue();
        }
        if(commandactionevent.getCommand() == cancelButton){
            // Cancel withdraws its own command after cancelling the load.
            pageContainer.cancel();
            removeCommand(cancelButton);
        }
    }

    private void showStatus(String s){
        // Status and panel changes are queued with callSerially rather than applied directly.
        EventDispatcher.getDisplay().callSerially(new StatusUpdater(this, s));
        repaint();
    }

    private void toggleSouthPanel(boolean flag){
        EventDispatcher.getDisplay().callSerially(new VisibilityTask(this, flag));
        repaint();
    }
    
    public final void onTitleChanged(String s){
        Log.w((new StringBuffer()).append("Updated title ").append(s).toString());
    }

    public final void onStatusChanged(int i, String s){
        // Codes -2, -1 and 4 withdraw Cancel. 0 shows the status panel, 1 adds Cancel, and 3 hides
        // the panel.
        if(i == -2 || i == -1 || i == 4)
            removeCommand(cancelButton);
        if(i == 0){
            toggleSouthPanel(true);
            showStatus("Loading Page ...");
            return;
        }
        if(i == 1){
            addCommand(cancelButton);
            // At code 1, a null message posts no status text.
            if(s != null){
                showStatus("Loading Page ...");
                return;
            }
        } 
        else
        if(i == 3)
            toggleSouthPanel(false);
    }

    public final String prepareUrl(String url){
        return url;
    }

    public final boolean handleLink(String url){
        return true;
    }

    /**
     * Builds the layout, the page container, the south panel and both commands. Cancel is created
     * here but added only on status 1.
     */
    static void initLayout(PageLoadForm browsercanvas){
    	BorderLayoutManager borderlayout = new BorderLayoutManager();
        browsercanvas.setLayout(borderlayout);
        browsercanvas.setShowTitle(false);
        browsercanvas.pageContainer = new HtmlView(new ContainerListener(browsercanvas));
        browsercanvas.pageContainer.setEventListener(browsercanvas);
        browsercanvas.add((Object)"Center", (Item)browsercanvas.pageContainer);
        browsercanvas.pageContainer.setScrollEnabled(true);
        browsercanvas.setFocused(browsercanvas.pageContainer);
        browsercanvas.southPanel = new PanelForm();
        // The panel is as wide as the form and one default-font line high.
        browsercanvas.southPanel.setPreferredSize(new Dimension(browsercanvas.getWidth(), TextFont.getDefault().getHeight()));
        browsercanvas.southPanel.setFocusable(false);
        browsercanvas.add((Object)"South", (Item)browsercanvas.southPanel);
        browsercanvas.closeButton = new Command("Close");
        browsercanvas.addCommand(browsercanvas.closeButton);
        browsercanvas.setCommandListener(browsercanvas);
        browsercanvas.cancelButton = new Command("Cancel");
    }

    static String getUrl(PageLoadForm browsercanvas){
        return browsercanvas.url;
    }

    static HtmlView getPageContainer(PageLoadForm browsercanvas){
        return browsercanvas.pageContainer;
    }

    static void postStatus(PageLoadForm browsercanvas, String s){
        browsercanvas.showStatus(s);
    }

    static PanelForm getSouthPanel(PageLoadForm browsercanvas){
        return browsercanvas.southPanel;
    }

}
