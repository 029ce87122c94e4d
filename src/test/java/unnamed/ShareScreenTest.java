package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import server.ReplacementServer;

/**
 * The card's four Send channels and Recommend, each through its screen's Send command, against the
 * replacement server and the messaging stand-in (its outbox file); and the empty-recipients warning.
 */
public class ShareScreenTest {
    /**
     * All tests share this card screen, and each test leaves the app on it for the next.
     */
    private static CardScreen card;

    @BeforeClass
    public static void start() throws Exception {
        Phone.launchApp();
        Phone.tap(Display.KEY_FIRE); // Accept: registers, so uploads and posts carry the user id
        ModelBrowser select = (ModelBrowser) Phone.current(ModelBrowser.class);
        // Touching the first theme tile opens the card screen.
        Phone.touch(select.browser.pageContainer.getComponentAt(0));
        card = (CardScreen) Phone.current(CardScreen.class);
    }

    private static String read(File file) throws Exception {
        // A file that does not exist reads as "", so an outbox before the first send compares as
        // empty.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static String outbox() throws Exception {
        // The outbox path is read from the property on each call, since one test points it
        // elsewhere for a while.
        return read(new File(System.getProperty("cardz.outbox")));
    }

    private static String posts() throws Exception {
        return read(ReplacementServer.testInstance().getPostLog());
    }

    /** The card link in the last SMS of the outbox. */
    private static String lastCardLink() throws Exception {
        String sent = outbox();
        String prefix = "I have created a special card for you at ";
        // lastIndexOf picks the newest SMS when the outbox holds several.
        int at = sent.lastIndexOf(prefix) + prefix.length();
        return sent.substring(at, sent.indexOf(" . Hope you like it :)", at));
    }

    /** Chooses a command of the card, as its menu does, and returns the screen it opens. */
    private static BusyScreen open(String command, int priority, Class type) throws Exception {
        // The priority must match the command's priority on the card: Send SMS is 1, Select Theme
        // is 7.
        Phone.choose(card, command, priority);
        return (BusyScreen) Phone.current(type);
    }

    /** Two numbers finished in the phone's editor. */
    private static void enter(BusyScreen screen, final String a, final String b) {
        final TextInputField field = (TextInputField) Phone.find(screen.getContentPane(), TextInputField.class, null);
        // The field is changed on the UI thread and this waits for it. Calling setText twice
        // leaves both numbers as recipients, as the outbox checks show.
        UiThread.getInstance().runAndWait(new Runnable() {
            public void run() {
                field.setText(a);
                field.setText(b);
            }
        });
    }

    /** Presses Send (the centre soft button) and answers the dialog that reports the outcome. */
    private static String send() throws Exception {
        Phone.tap(Display.KEY_FIRE);
        Dialogs dialog = (Dialogs) Phone.current(Dialogs.class);
        // The first component of the outcome dialog holds its message.
        String text = ((TextBlock) dialog.getComponentAt(0)).getText();
        dialog.dismiss();
        return text;
    }

    /** Touches the first friend of a Facebook or Twitter friend list. */
    private static void pickFirstFriend(BusyScreen screen) {
        Item list = ((FilterListView) Phone.find(screen.getContentPane(), FilterListView.class, null)).getListComponent();
        // This touches the middle of the list, 4 pixels below its top, which is the first row.
        Phone.touch(list.getAbsoluteX() + list.getWidth() / 2, list.getAbsoluteY() + 4);
    }

    @Test
    public void smsSendsTheLinkOfTheUploadedCardToEachNumber() throws Exception {
        BusyScreen screen = open("Send SMS", 1, ShareScreen.class);
        enter(screen, "5550101", "5550102");
        assertEquals("SMS Sent.", send());
        String sent = outbox();
        assertTrue(sent.contains("To: sms://5550101"));
        assertTrue(sent.contains("To: sms://5550102"));
        // A 200 response shows the server holds the uploaded card at the sent link.
        assertEquals(200, ((HttpURLConnection) new URL(lastCardLink()).openConnection()).getResponseCode());
    }

    @Test
    public void downloadedThemeSendsItsTileAsTheCard() throws Exception {
        final int model = 0x6000010;
        // The asset is downloaded first, so the theme is there to choose in Select Theme.
        GreetingApi.downloadAsset(0x9000010, new AssetRequest(null, null, new TextBlock()));
        Phone.choose(card, "Select Theme", 7);
        ModelBrowser select = (ModelBrowser) Phone.current(ModelBrowser.class);
        int[] ids = new ChainedResources().getModelIds();
        int at = 0;
        // ids is searched without a bound, so a missing model ends the test with an index error.
        while (ids[at] != model)
            at++;
        // The tiles on the page follow the order of ids, so the index in ids is also the tile's
        // index.
        Phone.touch(select.browser.pageContainer.getComponentAt(at));
        Phone.waitFor(card);
        BusyScreen screen = open("Send SMS", 1, ShareScreen.class);
        enter(screen, "5550401", "5550402");
        assertEquals("SMS Sent.", send());
        byte[] tile = ReplacementServer.class.getResourceAsStream("/server/assets/birthday/tile.png").readAllBytes();
        // The image behind the link must equal the theme's tile byte for byte.
        assertArrayEquals(tile, new URL(lastCardLink() + "/image.jpeg").openStream().readAllBytes());
        // Choosing the first theme again puts back the card that later tests expect.
        Phone.choose(card, "Select Theme", 7);
        Phone.touch(((ModelBrowser) Phone.current(ModelBrowser.class)).browser.pageContainer.getComponentAt(0));
        Phone.waitFor(card);
    }

    @Test
    public void mmsCarriesTheCardImageToAllNumbers() throws Exception {
        BusyScreen screen = open("Send MMS", 2, ShareScreen.class);
        enter(screen, "5550201", "5550202");
        assertEquals("MMS Sent.", send());
        String sent = outbox();
        assertTrue(sent.contains("To: mms://5550201"));
        assertTrue(sent.contains("Also to: mms://5550202"));
        assertTrue(sent.contains("Part 1: image/jpeg, id 11, location image"));
    }

    @Test
    public void mmsThePhoneFailsToSendIsNotReportedSent() throws Exception {
        BusyScreen screen = open("Send MMS", 2, ShareScreen.class);
        enter(screen, "5550501", "5550502");
        String outbox = System.getProperty("cardz.outbox");
        // The outbox now points at a directory, so the write and the send fail.
        System.setProperty("cardz.outbox", new File(outbox).getParent()); // a folder: the phone cannot send
        Phone.tap(Display.KEY_FIRE);
        // the error dialog comes while the busy popup is still up
        Display d = null;
        // This polls up to 250 × 20 ms (5 s) for a Dialogs whose first component is a TextBlock.
        // Any other current screen keeps it waiting.
        for (int i = 0; i < 250 && !(d instanceof Dialogs && ((Dialogs) d).getComponentAt(0) instanceof TextBlock); i++) {
            Thread.sleep(20);
            d = UiThread.getInstance().getCurrent();
        }
        // The property is restored before the assertion, so a failure here does not break the
        // sends in later tests.
        System.setProperty("cardz.outbox", outbox);
        assertTrue(((TextBlock) ((Dialogs) d).getComponentAt(0)).getText().startsWith("Error : Unable to send the greetings by MMS."));
        ((Dialogs) d).dismiss();
        // After the error the share screen stays current, so the send can be tried again.
        assertTrue(Phone.current(ShareScreen.class) instanceof ShareScreen);
    }

    @Test
    public void anAdvertisementTheServerRefusesStillReportsTheOutcome() throws Exception {
        AdvertisementScreen ad = new AdvertisementScreen(null, null);
        // The server does not serve this address. errorMessage holds the success text, so the
        // check shows errorMessage is what the user sees.
        ad.adUrl = "http://greetings-app.example/nothere/";
        ad.loadingText = "Sending ...";
        ad.errorMessage = "SMS Sent.";
        SceneManager.getInstance().goForward(card, ad);
        Dialogs dialog = (Dialogs) Phone.current(Dialogs.class);
        assertEquals("SMS Sent.", ((TextBlock) dialog.getComponentAt(0)).getText());
        dialog.dismiss();
        // Dismissing the dialog returns to the same card screen object.
        assertSame(card, Phone.current(CardScreen.class));
    }

    @Test
    public void facebookPostGoesToTheChosenFriendsWall() throws Exception {
        BusyScreen screen = open("Send Facebook", 3, ShareScreen.class);
        pickFirstFriend(screen);
        assertEquals("Posted greetings to Facebook wall.", send());
        // The post log records the friend id and the registered user's name.
        assertTrue(posts().contains("Facebook wall post to friend 100001 from user " + BaseApp.getInstance().getBaseName()));
    }

    @Test
    public void tweetGoesToTheChosenFriend() throws Exception {
        BusyScreen screen = open("Send Twitter", 4, ShareScreen.class);
        pickFirstFriend(screen);
        assertEquals("Tweeted greetings to Twitter.", send());
        assertTrue(posts().contains("Tweet to @annaberg from user " + BaseApp.getInstance().getBaseName()));
    }

    @Test
    public void recommendationSmsGoesToEachNumber() throws Exception {
        BusyScreen screen = open("Recommend", 5, RecommendForm.class);
        enter(screen, "5550301", "5550302");
        assertEquals("Recommendation SMS sent.", send());
        String sent = outbox();
        assertTrue(sent.contains("To: sms://5550301"));
        assertTrue(sent.contains("To: sms://5550302"));
        assertTrue(sent.contains("I recommend CardzCreator to you"));
    }

    @Test
    public void failedFriendsRequestIsReportedToTheListener() throws Exception {
        // Arrays let the anonymous listener, which can only capture final locals, report back.
        final Throwable[] error = new Throwable[1];
        final boolean[] called = {false};
        new TwitterClient("http://greetings-app.example/nothere/").fetchFriends(new TwitterFriendsListener() {
            public void onFriendsLoaded(TwitterFriend[] friends) {
                called[0] = true;
            }

            public void onError(int code, Throwable e) {
                error[0] = e;
                called[0] = true;
            }
        }, "twuser", "CardzCreator");
        // Wait up to 5 s for either callback.
        for (int i = 0; i < 250 && !called[0]; i++)
            Thread.sleep(20);
        // If no callback ran, error stays null and this assertion fails.
        assertTrue(error[0] instanceof ShareException);
    }

    @Test
    public void sendingWithNoNumbersOnlyWarns() throws Exception {
        open("Send SMS", 1, ShareScreen.class);
        String before = outbox();
        // No numbers were entered, so Send only warns.
        assertTrue(send().startsWith("No numbers selected for sending."));
        assertTrue(Phone.current(ShareScreen.class) instanceof ShareScreen);
        // An unchanged outbox shows that nothing was sent.
        assertEquals(before, outbox());
    }
}
