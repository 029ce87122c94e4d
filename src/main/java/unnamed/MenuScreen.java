package unnamed;

import com.zenrelia.mobile.main.CardzApp;

/**
 * A page of asset tiles, filled by StartupThread: menu type 1 lists the images, 2 the themes.
 * The tile chosen becomes the greeting's background.
 */
final class MenuScreen extends BusyScreen {
    int menuType;

    MenuScreen(String title, int menuType) {
        super(title, null, null);
        this.menuType = menuType;
        addCommand(new Command("Back", 1));
    }

    public final void onShown(boolean firstTime) {
        // Only the first showing starts the loader and the busy cursor.
        if (firstTime) {
            (new StartupThread(this)).start();
            BusyScreen.showBusy(BaseApp.getInstance().getWaitCursor());
        }
    }

    public final void onCommand(CommandEvent event) {
        // Priority 1 is the Back command added in the constructor; every other command does
        // nothing.
        if (event.getCommand() != null && event.getCommand().getPriority() == 1) {
            flushQueue();
        }
    }

    final void itemChosen(int id) {
        CardzApp app = (CardzApp) BaseApp.getInstance();
        // The chosen id is stored even when there is no greeting screen to update.
        app.setFocusIndex(id);
        if (app.getGreetingScreen() != null) {
            app.getGreetingScreen().showBackground(id);
        }
        flushQueue();
    }
}
