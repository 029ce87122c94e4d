package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The help screen's update check, reported in a dialog, and the account page it opens. */
public class HelpScreenTest {
    /**
     * Accept runs once for the class, so every test sees a registered user id.
     */
    @BeforeClass
    public static void start() throws Exception {
        Phone.launchApp();
        Phone.tap(Display.KEY_FIRE); // Accept: registers the user
        Phone.current(ModelBrowser.class);
    }

    @Test
    public void anotherServerVersionIsOfferedForDownload() throws Exception {
        // This property sets the server version the update check sees. The finally block clears it
        // so later tests never see it.
        System.setProperty("cardz.server.version", "1.1.0");
        try {
            HelpScreen help = (HelpScreen) BaseApp.getInstance().createScreen("Help");
            SceneManager.getInstance().goForward(null, help);
            Phone.current(HelpScreen.class);
            // the check runs on its own thread behind the busy popup; the outcome is a dialog
            Phone.choose(help, "Update", 1);
            Dialogs dialog = (Dialogs) Phone.current(Dialogs.class);
            assertEquals("CardzCreator Version 1.1.0 available for download. Please click download to download the latest version.",
                ((TextBlock) dialog.getComponentAt(0)).getText());
            // Dismissing the dialog must return to the same help screen.
            dialog.dismiss();
            assertSame(help, Phone.current(HelpScreen.class));
        } finally {
            System.clearProperty("cardz.server.version");
        }
    }

    @Test
    public void accountShowsTheServersPageAndClosesBackToHelp() throws Exception {
        HelpScreen help = (HelpScreen) BaseApp.getInstance().createScreen("Help");
        SceneManager.getInstance().goForward(null, help);
        Phone.current(HelpScreen.class);
        Phone.tap(Display.KEY_LEFT_SOFT); // Account
        PageLoadForm page = (PageLoadForm) Phone.current(PageLoadForm.class);
        // the page, loaded on its own thread, names the user id that registration stored
        String user = BaseApp.getInstance().getBaseName();
        // An empty id would match any empty label, so it has to have text.
        assertTrue(user.length() > 0);
        Item id = null;
        // The page loads on its own thread, so this polls for up to 250 × 20 ms = 5 s for a label
        // with the id.
        for (int i = 0; i < 250 && id == null; i++) {
            Thread.sleep(20);
            id = Phone.find(page, Label.class, user);
        }
        assertTrue(id != null);
        Phone.tap(Display.KEY_FIRE); // Close
        assertSame(help, Phone.current(HelpScreen.class));
    }
}
