package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import com.zenrelia.mobile.main.CardzApp;

public final class ThemeBrowser extends BusyScreen
    implements ThemeEventListener
{

    /**
     * Created in setUpContent; removed while the wait dialog is up and added back by hideForm.
     */
    Command closeCommand;

    private Command cancelCommand;

    private Dialogs form;

    Label loadingLabel;

    /**
     * Set in setUpContent and cleared by closeTheme; onStatusChanged dereferences it on status 4.
     */
    HtmlView themeList;

    /**
     * Ids of the installed resource groups, read again on each isAssetInstalled call.
     */
    private int assetIds[];

    public ThemeBrowser(String title, String settingname, String settingsvalue)
    {
        super(title, settingname, settingsvalue);
        assetIds = null;
        setTitle("Browse Themes");
    }

    public void onShown(final boolean firstTime)
    {
        if(firstTime)
        {
            // initForm waits for the dialog's resulting command, so the load thread is started
            // first so that it runs while the dialog is open.
            new PageLoadThread(this).start();
            initForm();
        }
    }

    private void initForm()
    {
        // The dialog is built once and reused when initForm runs again through doInitForm.
        if(form == null)
        {
            form = new Dialogs();
            form.setLayout(new BorderLayoutManager());
            Label centerLabel = new Label();
            centerLabel.getStyle().setTransparency(128, false);
            centerLabel.setIcon(BaseApp.getInstance().getWaitCursor());
            centerLabel.setAlignment(4);
            form.add("Center", centerLabel);
            loadingLabel = new Label();
            loadingLabel.setPreferredSize(new Dimension(getWidth(), TextFont.getDefault().getHeight()));
            loadingLabel.setText("Loading Page ...");
            form.add("South", loadingLabel);
            cancelCommand = new Command("Cancel");
            form.addCommand(cancelCommand);
        }
        removeCommand(closeCommand);
        Command cmd = form.showDialog(20, 20, 20, 20, false);
        // Only the Cancel command schedules a CancelLoadTask, and callSerially runs it on the UI
        // thread.
        if(cmd == cancelCommand)
        {
            UiThread display = UiThread.getInstance();
            display.callSerially(new CancelLoadTask(this));
        }
    }

    private void hideForm()
    {
        if(form != null)
        {
            form.dismiss();
            addCommand(closeCommand);
        }
    }

    public void keyPressed(int keyCode)
    {
        super.keyPressed(keyCode);
    }

    private void closeTheme()
    {
        // The view is detached and dropped before System.gc so its memory can be reclaimed before
        // the theme selection screen is created.
        getContentPane().remove(themeList);
        themeList = null;
        System.gc();
        SceneManager.getInstance();
        BaseApp.getInstance().createScreen("Select Theme").show();
    }

    public void onCommand(CommandEvent event)
    {
        if(event.getCommand() == closeCommand)
        {
            closeTheme();
            event.consume();
        }
    }

    private void showStatus(String str)
    {
        UiThread display = UiThread.getInstance();
        display.callSerially(new StatusUpdateTask(this, str));
        repaint();
    }

    public void onTitleChanged(String title)
    {
        Log.write((new StringBuffer()).append("Updated title ").append(title).toString());
    }

    public void onStatusChanged(int status, String url)
    {
        // Statuses -2, -1 and 4 end the wait. Status 4 refreshes the view first, -1 also closes
        // the screen, and -2 only hides the dialog. Statuses 0 and 1 post the same loading text,
        // and all other statuses are ignored.
        if(status == -2 || status == -1 || status == 4)
        {
            if(status == 4)
                themeList.refresh();
            hideForm();
            if(status == -1)
                closeTheme();
        }
        if(status == 0)
            showStatus("Loading Page ...");
        else
        if(status == 1)
            showStatus("Loading Page ...");
    }

    public String prepareUrl(String oldurl)
    {
        // Starts the wait dialog and yields so it can get going before the URL, returned
        // unchanged, is loaded.
        new WaitDialogThread(this).start();
        Thread.yield();
        return oldurl;
    }

    private boolean isAssetInstalled(int assetId)
    {
        // A null id list counts as not installed.
        ChainedResources resources = new ChainedResources();
        assetIds = resources.getGroupIds();
        if(assetIds != null)
        {
            for(int i = 0; i < assetIds.length; i++)
                if(assetIds[i] == assetId)
                    return true;

        }
        return false;
    }

    private static int parseAssetId(String url)
    {
        // Only URLs that contain type=asset after the first character are parsed. The uid value
        // runs to the next & or to the end and is read as hexadecimal, so
        // "a?type=asset&uid=1a&x=2" gives 0x1a = 26. A missing uid gives -1 directly. An & right
        // after "uid=" (which leaves the value null) or a non-hex value also gives -1, after the
        // error is reported.
        if(url.indexOf("type=asset") > 0)
            try
            {
                int uidStart = url.indexOf("uid=");
                if(uidStart < 0)
                    return -1;
                uidStart += "uid=".length();
                int uidEnd = url.indexOf("&", uidStart);
                String value = null;
                if(uidEnd > uidStart)
                    value = url.substring(uidStart, uidEnd);
                else
                if(uidEnd == -1)
                    value = url.substring(uidStart);
                return Integer.parseInt(value, 16);
            }
            catch(Exception ex)
            {
                ErrorLog.report(ex);
            }
        return -1;
    }

    public boolean handleLink(final String url)
    {
        if(url.startsWith("ccp://"))
        {
            String hexId = url.substring(url.lastIndexOf('/') + 1);
            int assetId = Integer.parseInt(hexId, 16);
            if(isAssetInstalled(assetId))
            {
                String infoTitle = "Info";
                String infoString = "This theme is already available on the phone. Please press Ok to continue.";
                String infoButtons = "Ok";
                Dialogs.show(infoTitle, infoString, infoButtons, null);
            } else
            {
                Log.write((new StringBuffer()).append("AssetId: ").append(assetId).toString());
                Dialogs dialog = new Dialogs();
                Command cancelCommand = new Command("Cancel");
                dialog.addCommand(cancelCommand);
                dialog.getStyle().setTransparency(255);
                TextBlock txt = new TextBlock();
                Style style = txt.getStyle();
                style.setBackgroundColor(10542381);
                style.setForegroundColor(16777164);
                dialog.setLayout(new BorderLayoutManager());
                dialog.add("Center", txt);
                // The request is shared with the download thread; choosing Cancel only sets
                // request.cancelled, and the thread itself is not stopped here.
                final AssetRequest request = new AssetRequest(this, dialog, txt);
                new Thread(new AssetDownloadTask(this, assetId, request, dialog)).start();
                int height = getContentPane().getHeight();
                // Equal top and bottom insets leave a band 100 high in the middle: with a pane
                // height of 300, y = (300 - 100) / 2 = 100.
                int y = (height - 100) / 2;
                Command result = dialog.showDialog(y, y, 0, 0, false);
                if(result == cancelCommand)
                    request.cancelled = true;
                else
                {
                    // Any result other than Cancel resets the application's page index to -1.
                    CardzApp app = (CardzApp)BaseApp.getInstance();
                    if(app != null)
                        app.setPageIndex(-1);
                }
            }
            // Returning false keeps HtmlView from loading the link itself.
            return false;
        }
        if(url.startsWith("ext://"))
        {
            String actualUrl = (new StringBuffer()).append("http").append(url.substring(3)).toString();
            try
            {
                BaseApp.getInstance().getMidlet().platformRequest(actualUrl);
            }
            catch(ConnectionNotFoundException ex)
            {
                ErrorLog.report(ex);
            }
            return false;
        }
        int assetId = parseAssetId(url);
        // An installed asset is announced instead of loaded. An id of 0 or below, including the -1
        // from a failed parse, falls through to a normal page load.
        if(assetId > 0 && isAssetInstalled(assetId))
        {
            String infoTitle = "Info";
            String infoString = "This theme is already available on the phone. Please press Ok to continue.";
            String infoButtons = "Ok";
            Dialogs.show(infoTitle, infoString, infoButtons, null);
            return false;
        }
        new WaitDialogThread(this).start();
        Thread.yield();
        // True tells the caller to load the link, while WaitDialogThread shows the wait dialog.
        return true;
    }

    // Inserts the item ordered by its parent's position and relinks the focus chain.
    protected void insertSorted(Vector list, Item item)
    {
        // Stays true unless a list entry shares the item's parent; only in that case is the
        // insertion skipped.
        boolean found = true;
        int size = list.size();
        // If no listed parent sits above the item's parent, the item goes to the front.
        int insertIndex = 0;
        LayoutContainer parent = item.getParent();
        for(int testIndex = 0; testIndex < size; testIndex++)
        {
            Item firstItem = (Item)list.elementAt(0);
            Item testItem = (Item)list.elementAt(testIndex);
            LayoutContainer testParent = testItem.getParent();
            // When the parent is already represented, the item only takes over the next focus of
            // that parent's focused component.
            if(parent == testParent)
            {
                found = false;
                item.setNextFocus(parent.getComponentAt(findSelectedIndex(parent)).getNextFocus());
                break;
            }
            // For each listed parent above the new one, the item moves after it and is linked
            // between that parent's first component and the list's first item. That parent's
            // components whose next focus is null, or is the first item, are redirected to the new
            // parent's focused component.
            if(testParent.getY() < parent.getY())
            {
                firstItem.setPreviousFocus(item);
                insertIndex = testIndex + 1;
                item.setPreviousFocus(testParent.getComponentAt(0));
                item.setNextFocus(firstItem);
                for(int i = 0; i < testParent.getComponentCount(); i++)
                {
                    if(testParent.getComponentAt(i).getNextFocus() == null || testParent.getComponentAt(i).getNextFocus() == firstItem)
                        testParent.getComponentAt(i).setNextFocus(parent.getComponentAt(findSelectedIndex(parent)));
                }
            }
        }

        if(found)
            list.insertElementAt(item, insertIndex);
    }

    private static int findSelectedIndex(LayoutContainer container)
    {
        // Stays 0 when no component has focus, so callers then get the first component.
        int index = 0;
        int count = container.getComponentCount();
        for(int i = 0; i < count; i++)
        {
            Item item = container.getComponentAt(i);
            if(item.hasFocus())
            {
                index = i;
                break;
            }
        }

        return index;
    }

    // Entry points used by the helper threads and tasks.
    static void setUpContent(ThemeBrowser browser)
    {
        browser.setLayout(new BorderLayoutManager());
        browser.setScrollable(false);
        // The browser is both the owner of the request handler and the event listener, so HtmlView
        // callbacks arrive in onStatusChanged, prepareUrl and handleLink.
        browser.themeList = new HtmlView(new BrowserRequestHandler(browser));
        browser.themeList.setEventListener(browser);
        browser.add("Center", browser.themeList);
        browser.themeList.setActive(true);
        browser.setFocused(browser.themeList);
        browser.closeCommand = new Command("Close");
        browser.setCommandListener(browser);
        // Seeds assetIds the same way isAssetInstalled refreshes it.
        browser.assetIds = new ChainedResources().getGroupIds();
    }

    static void doHideForm(ThemeBrowser browser)
    {
        browser.hideForm();
    }

    static void doCloseTheme(ThemeBrowser browser)
    {
        browser.closeTheme();
    }

    static void doShowStatus(ThemeBrowser browser, String str)
    {
        browser.showStatus(str);
    }

    static void doInitForm(ThemeBrowser browser)
    {
        browser.initForm();
    }
}
