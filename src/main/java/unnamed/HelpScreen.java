package unnamed;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * Help text, the user's account page on the server, and the check for a newer version of the application.
 */
public final class HelpScreen extends BusyScreen implements Runnable {
    private static final String helpText = "Choose a theme on the Select Theme screen; More opens the theme browser, "
            + "where new themes can be downloaded.\n\nOn the greeting, turn and zoom the card with the arrow keys "
            + "or by dragging, then send it by SMS, MMS, Facebook or Twitter from the menu.\n\n"
            + "Recommend tells your friends about " + AppConstants.appName + " by SMS.";

    public HelpScreen(String title, String text, String info) {
        super(title, null, null);
        setLayout(new BorderLayoutManager());
        TextBlock help = new TextBlock(helpText);
        help.setEditable(false);
        add("Center", help);
        addCommand(new Command("Update", 1));
        addCommand(new Command("Account", 3));
        addCommand(new Command("Back", 2));
        setCommandListener(this);
    }

    public final void onShown(boolean firstTime) {
    }

    public final void onCommand(CommandEvent event) {
        // Commands are told apart by priority: 1 is Update, 2 is Back, 3 is Account.
        if (event.getCommand().getPriority() == 2) {
            flushQueue();
        } else if (event.getCommand().getPriority() == 3) {
            PageLoadForm page = new PageLoadForm("Account", null, null);
            page.setUrl(Config.accountUrl());
            SceneManager.getInstance().goForward(this, page);
        } else if (event.getCommand().getPriority() == 1) {
            (new Thread(this)).start();
            // The check thread is already started. Its run yields first, giving this call a chance
            // to show the message before hideBusy.
            BusyScreen.showBusyMessage(BaseApp.getInstance().getWaitCursor(), "Checking for updates ...");
        }
    }

    /** Runs the update check off the UI thread and reports its outcome. */
    public final void run() {
        Thread.yield();
        UpdateChecker check = new UpdateChecker();
        // Hidden before reporting so the dialog is not shown under the busy screen.
        BusyScreen.hideBusy();
        report(check);
    }

    static void report(UpdateChecker check) {
        if (check.getStatus() == UpdateChecker.STATUS_UPDATE) {
            String message = AppConstants.updateAvailableMessage;
            // The message must contain %s; only the first one is replaced. "Version %s is out"
            // with 2.1 gives "Version 2.1 is out".
            int at = message.indexOf("%s");
            message = message.substring(0, at) + check.getVersion() + message.substring(at + 2);
            if (Dialogs.show("Update", message, "Download", "Cancel")) {
                openDownloadPage(check.getDownloadUrl());
            }
        } else if (check.getStatus() == UpdateChecker.STATUS_UPTODATE) {
            // Any status other than these two, including a failed check, is shown as a network
            // error.
            Dialogs.show("Update", AppConstants.latestVersionMessage, "Ok", "");
        } else {
            Dialogs.show("Network Error", "Unable to establish network connection. Please check your network settings.", "Ok", "");
        }
    }

    /** The platform opens the page; when it needs the application closed first, it exits. */
    static void openDownloadPage(String url) {
        try {
            // platformRequest returns true when the MIDlet must exit before the request can be
            // handled, so the app exits then.
            if (BaseApp.getInstance().getMidlet().platformRequest(url)) {
                BaseApp.getInstance().exit();
            }
        } catch (SecurityException e) {
            ErrorLog.record(e);
            Dialogs.show("Permission denied", AppConstants.downloadDeniedMessage, "Ok", "");
        } catch (ConnectionNotFoundException e) {
            ErrorLog.record(e);
            Dialogs.show("Error", AppConstants.downloadFailedMessage, "Ok", "");
        }
    }
}
