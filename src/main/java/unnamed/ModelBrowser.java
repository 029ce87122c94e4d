/*
 * Theme picker screen. On first show it starts a loader thread behind the wait cursor. initialize
 * builds a paged panel of model ids, adds a download button and reopens at the saved page. Picking
 * a theme goes through selectTheme, which updates an existing greeting screen or creates a new
 * one. Commands are dispatched by their priority number, and page changes are saved on the app
 * instance.
 */
package unnamed;

import com.zenrelia.mobile.main.CardzApp;
import java.io.IOException;

public final class ModelBrowser 
    extends BusyScreen
    implements PageListener {

    PagedPanel browser;

    public ModelBrowser(String title, String text, String info) {
        super(title, null, null);
        setTitle("Select Theme");
        // The screen is its own command listener, so its commands arrive at onCommand.
        setCommandListener(this);
        Log.log("ModelBrowser init called", 2);
    }

    public final void onShown(boolean firstTime) {
        Log.log("ModelBrowser::onShowCompleted", 2);
        // Only a true flag starts loading on a new ModelBrowserLoader thread and shows the wait cursor;
        // false does nothing.
        if (firstTime) {
            (new ModelBrowserLoader(this)).start();
            BusyScreen.showBusy(
                BaseApp.getInstance().getWaitCursor());
        }
    }

    /**
     * Builds a borderless button in all three states. It shows the bundled download image, and
     * clicks go to a ThemeInitListener.
     */
    private Button createDownloadButton() {
        ImageAsset more = null;
        Button button = new Button();
        button.getUnselectedStyle().setBorder(null);
        button.getSelectedStyle().setBorder(null);
        button.getPressedStyle().setBorder(null);
        try {
            if(false) {
                throw new IOException("");
            }
            more = ImageAsset.createImage(
                getClass().getResourceAsStream(
                    "/uires/download.model.png"));
        }
        catch (IOException ex) {
            ErrorLog.report(ex);
        }
        // If the image failed to load or came back null, the button shows the text "More" instead,
        // so it is never blank.
        if (more != null) {
            button.setImage(more);
        }
        else {
            button.setText("More");
        }
        button.addCommandListener(new ThemeInitListener(this));
        return button;
    }

    /**
     * Builds the screen content. When no app instance exists it returns before any layout or
     * browser is created.
     */
    protected final void initialize() {
        CardzApp app = (CardzApp) BaseApp.getInstance();
        if (app == null) {
            return;
        }
        if (app.getGreetingScreen() != null) {
            // Priority 3 is the value onCommand treats as reselecting the stored theme, so Back
            // reapplies it through selectTheme.
            addCommand(new Command("Back", 3));
        }
        setLayout(new BorderLayoutManager());

        // One ChainedResources object supplies both the data for the list model and the ids it
        // lists.
        ChainedResources ms = new ChainedResources();

        // create model and add the ThemeSelectListener
        ItemListModel lm = new ItemListModel(ms, ms.getModelIds());

        lm.addSelectionListener(new ThemeSelectListener(this));

        // create browser
        Button more = createDownloadButton();
        int index = 0;
        CardzApp instance = (CardzApp) BaseApp.getInstance();
        if (instance != null) {
            // Resumes at the page stored by onPageChanged, or at page 0 after selectTheme has reset
            // it.
            index = instance.getPageIndex();
        }
        browser = new PagedPanel(lm, more, index);
        browser.setPageListener(this);

        // Centering is queued through callSerially on the UI thread instead of running inside
        // initialize.
        UiThread.getInstance().callSerially(
            new CenterRunnable(this));
    }

    /**
     * Helper method to select a card and show card greeting content.
     * @param index
     */
    protected static void selectTheme(int index) {
        // Resetting the page index to 0 makes the next browser open on its first page.
        CardzApp instance = (CardzApp) 
            BaseApp.getInstance();
        if (instance != null) {
            // reset the browser offset
            instance.setPageIndex(0);

            // set current GreetingScreen content
            CardScreen greeting = instance.getGreetingScreen();
            // An existing greeting screen takes the new theme and rebuilds in place. Otherwise the
            // index is stored and a fresh "Greeting" screen is created.
            if (greeting != null) {
                // let the current screen handle
                greeting.setThemeIndex(index);
                // rebuild the content
                greeting.rebuild();
            }
            else {
                // let the GreetingScreen handle
                instance.setSelectedIndex(index);
                // The scene stack is cleared before the new screen is created. If createScreen
                // returns null, nothing is shown.
                SceneManager.getInstance().clear();
                // create new and show
                final BusyScreen screen = 
                    BaseApp.getInstance()
                        .createScreen("Greeting");
                if (screen != null) {
                    screen.show();
                }
            }
        }
    }

    /**
     * Clears the scene stack, then creates and shows a fresh "Browse Themes" screen.
     */
    private static void openBrowseThemes() {
        SceneManager.getInstance().clear();
        final BusyScreen screen = 
            BaseApp.getInstance()
                .createScreen("Browse Themes");
        screen.show();
    }

    public final void onCommand(CommandEvent e) {
        Command cmd = e.getCommand();
        if ((cmd) != null) {
            // Priority 1 exits the app, 2 opens Browse Themes, and 3 reapplies
            // app.getSelectedIndex(). Any other priority, or a null command, does nothing.
            switch (cmd.getPriority()) {
                case 1: {
                    BaseApp.getInstance().exit();
                    return;
                }
                case 2: {
                    openBrowseThemes();
                    return;
                }
                case 3: {
                    CardzApp app = (CardzApp) 
                        BaseApp.getInstance();
                    if (app != null) {
                        selectTheme(app.getSelectedIndex());
                    }
                    return;
                }
                default: 
                    break;
            }
        }
    }

    /**
     * Saves the page on the app so the next initialize resumes there.
     */
    public final void onPageChanged(int page) {
        CardzApp app = (CardzApp) 
            BaseApp.getInstance();
        if (app != null) {
            app.setPageIndex(page);
        }
    }

    /**
     * Static entry point that delegates to openBrowseThemes.
     */
    static void browseThemes(
        ModelBrowser top) {
        openBrowseThemes();
    }
}
