package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

/** The help screen's update check, reported in a dialog. */
public class HelpScreenTest {
    @BeforeClass
    public static void start() throws Exception {
        Phone.launchApp();
    }

    @Test
    public void anotherServerVersionIsOfferedForDownload() throws Exception {
        System.setProperty("cardz.server.version", "1.1.0");
        try {
            HelpScreen help = (HelpScreen) BaseApp.getInstance().createScreen("Help");
            SceneManager.getInstance().goForward(null, help);
            Phone.current(HelpScreen.class);
            // the check runs on its own thread behind the busy popup; the outcome is a dialog
            help.onCommand(new CommandEvent(new Command("Update", 1)));
            Dialogs dialog = (Dialogs) Phone.current(Dialogs.class);
            assertEquals("CardzCreator Version 1.1.0 available for download. Please click download to download the latest version.",
                ((TextBlock) dialog.getComponentAt(0)).getText());
            dialog.dismiss();
            assertSame(help, Phone.current(HelpScreen.class));
        } finally {
            System.clearProperty("cardz.server.version");
        }
    }
}
