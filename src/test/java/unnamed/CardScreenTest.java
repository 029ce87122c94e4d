package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zenrelia.mobile.main.CardzApp;

/** The app's screens by name, and the greeting screen with its sub-screens and licence refusal. */
public class CardScreenTest {
    /**
     * All tests share one launched app, so each test sets the selected id it needs before building
     * the greeting.
     */
    private static CardzApp app;

    @BeforeClass
    public static void start() throws Exception {
        Phone.launchApp();
        app = (CardzApp) BaseApp.getInstance();
    }

    @Test
    public void everyScreenNameGivesItsScreen() {
        // These are parallel arrays: names[i] must create an instance of types[i].
        String[] names = {"License", "Select Theme", "browse themes", "HELP", "Send", "Greeting", "Recommend", "Advertisement"};
        Class[] types = {LicenseScreen.class, ModelBrowser.class, ThemeBrowser.class, HelpScreen.class,
            ShareScreen.class, CardScreen.class, RecommendForm.class, AdvertisementScreen.class};
        for (int i = 0; i < names.length; i++)
            assertTrue(names[i], types[i].isInstance(app.createScreen(names[i])));
        // An unknown name and a null name both give no screen instead of an exception.
        assertNull(app.createScreen("Settings"));
        assertNull(app.createScreen(null));
    }

    @Test
    public void theRefusedLicenceIsReportedOnTheCard() {
        // With this selected id the greeting cannot build its scene. It shows the error as its
        // first item instead.
        app.setSelectedIndex(0x06000001);
        CardScreen card = (CardScreen) app.createScreen("Greeting");
        assertSame(card, app.getGreetingScreen());
        Item shown = card.getComponentAt(0);
        assertTrue(String.valueOf(shown), shown instanceof TextBlock);
        assertEquals("Unable to show the card: Invalid License", ((TextBlock) shown).getText());
    }

    @Test
    public void subScreensGoBackToTheGreeting() throws Exception {
        app.setSelectedIndex(0x06000002);
        // Clearing the history makes Back land on this card and not on a screen left by an earlier
        // test.
        SceneManager.getInstance().clear();
        CardScreen card = (CardScreen) app.createScreen("Greeting");
        // A null source screen puts the card straight on screen.
        SceneManager.getInstance().goForward(null, card);
        Phone.current(CardScreen.class);

        Phone.choose(card, "Help", 9);
        Phone.choose((BusyScreen) Phone.current(HelpScreen.class), "Back", 2);
        assertSame(card, Phone.current(CardScreen.class));

        Phone.choose(card, "Recommend", 5);
        Phone.choose((BusyScreen) Phone.current(RecommendForm.class), "Back", 2);
        assertSame(card, Phone.current(CardScreen.class));

        // Send in MMS mode carries the card image; its Back reloads the greeting for the same theme
        Phone.choose(card, "Send MMS", 2);
        ShareScreen send = (ShareScreen) Phone.current(ShareScreen.class);
        assertEquals(2, ShareScreen.getShareMode(send));
        Phone.choose(send, "Back", 1);
        assertSame(card, Phone.current(CardScreen.class));
        // Back from Send must keep the theme id that was selected before.
        assertEquals(0x06000002, app.getModelId());

        // a theme picked on the theme screen is shown on the same greeting
        Phone.choose(card, "Select Theme", 7);
        Phone.current(ModelBrowser.class);
        // The listener runs on the UI thread, the same way a real selection would.
        Phone.onUi(new Runnable() { public void run() { new ThemeSelectListener(null).selectionChanged(0, 0x06000001); } });
        assertSame(card, Phone.current(CardScreen.class));
        assertEquals(0x06000001, app.getModelId());
    }

    @Test
    public void aChosenBackgroundIsKeptForSending() throws Exception {
        app.setSelectedIndex(0x06000001);
        CardScreen card = (CardScreen) app.createScreen("Greeting");
        SceneManager.getInstance().goForward(null, card);
        Phone.current(CardScreen.class);
        Phone.choose(card, "Background", 6);
        MenuScreen menu = (MenuScreen) Phone.current(MenuScreen.class);
        assertTrue(menu.getComponentAt(0) instanceof PagedPanel);
        // the tile listener StartupThread gives the menu's images: the value is the image id
        Phone.onUi(new Runnable() { public void run() { new MenuItemListener(menu).selectionChanged(0, 0x07000001); } });
        assertSame(card, Phone.current(CardScreen.class));
        // The chosen image id is stored as the focus index so that Send can use it.
        assertEquals(0x07000001, app.getFocusIndex());
    }
}
