/*
 * A screen that shows an HtmlView page with a status label below it and Close and Cancel commands.
 * initLayout must run first, because it creates the view, the label and both commands. On first
 * display, onShown then starts a LoadThread if a URL is set. Status callbacks from the view add or
 * remove Cancel, and they post label text or panel visibility changes through the UI thread's
 * serial queue.
 */
package unnamed;

public final class PageLoadForm extends BusyScreen implements ThemeEventListener
{

    private HtmlView pageContainer;

    private Label southPanel;

    private Command closeButton;

    private Command cancelButton;

    private String url;

    public PageLoadForm(String title, String text, String info)
    {
    	super(title, null, null);
        
        url = "";
    }
    
    public final void onShown(boolean firstTime){
        
    	// Only the first showing with a non-empty URL starts a load, so setUrl has to be called
    	// before the screen is first shown.
    	if(firstTime && !url.equals("")){
            (new LoadThread(this)).start();
            BusyScreen.showBusy(BaseApp.getInstance().getWaitCursor());
        }
    }

    public final void setUrl(String url){
        this.url = url;
    }

    public final void keyPressed(int keyCode){
    	super.keyPressed(keyCode);
    }

    public final void onCommand(CommandEvent event){
        if(event.getCommand() == closeButton){
            System.gc();
            pageContainer = null;
            flushQueue();
        }
        if(event.getCommand() == cancelButton){
            pageContainer.cancel();
            removeCommand(cancelButton);
        }
    }

    private void showStatus(String text){
        // The label update runs later on the UI thread through callSerially, while the repaint is
        // requested at once.
        UiThread.getInstance().callSerially(new StatusUpdater(this, text));
        repaint();
    }

    private void toggleSouthPanel(boolean visible){
        UiThread.getInstance().callSerially(new VisibilityTask(this, visible));
        repaint();
    }
    
    public final void onTitleChanged(String title){
        Log.w((new StringBuffer()).append("Updated title ").append(title).toString());
    }

    public final void onStatusChanged(int status, String url){
        // Codes -2, -1 and 4 remove Cancel; 0 shows the panel with loading text, 1 adds Cancel,
        // and 3 hides the panel.
        if(status == -2 || status == -1 || status == 4)
            removeCommand(cancelButton);
        if(status == 0){
            toggleSouthPanel(true);
            showStatus("Loading Page ...");
            return;
        }
        if(status == 1){
            addCommand(cancelButton);
            // At code 1, a null url posts no status text.
            if(url != null){
                showStatus("Loading Page ...");
                return;
            }
        } 
        else
        if(status == 3)
            toggleSouthPanel(false);
    }

    public final String prepareUrl(String url){
        return url;
    }

    public final boolean handleLink(String url){
        return true;
    }

    static void initLayout(PageLoadForm form){
        form.setLayout(new BorderLayoutManager());
        form.setShowTitle(false);
        form.pageContainer = new HtmlView(new PageStreamOpener(form));
        form.pageContainer.setEventListener(form);
        form.add("Center", form.pageContainer);
        form.pageContainer.setScrollEnabled(true);
        form.setFocused(form.pageContainer);
        form.southPanel = new Label();
        // The status label is as wide as the form and one default font line tall.
        form.southPanel.setPreferredSize(new Dimension(form.getWidth(), TextFont.getDefault().getHeight()));
        form.southPanel.setFocusable(false);
        form.add("South", form.southPanel);
        form.closeButton = new Command("Close");
        form.addCommand(form.closeButton);
        form.setCommandListener(form);
        // Cancel is created here but not added; onStatusChanged adds it at status 1.
        form.cancelButton = new Command("Cancel");
    }

    static String getUrl(PageLoadForm form){
        return form.url;
    }

    static HtmlView getPageContainer(PageLoadForm form){
        return form.pageContainer;
    }

    static void postStatus(PageLoadForm form, String text){
        form.showStatus(text);
    }

    static Label getSouthPanel(PageLoadForm form){
        return form.southPanel;
    }

}
