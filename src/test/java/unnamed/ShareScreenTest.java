package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Vector;
import java.util.jar.Attributes;

import javax.microedition.midlet.MIDlet;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.JadProperties;
import org.junit.Test;

import com.zenrelia.mobile.main.CardzApp;

import server.ReplacementServer;

/**
 * Each sending channel of the share screen against the replacement server and the messaging
 * stand-in (its outbox file), plus the empty-recipients warning.
 */
public class ShareScreenTest {
    private static File outbox;

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        ReplacementServer.startForTests();
        outbox = File.createTempFile("outbox", ".txt");
        System.setProperty("cardz.outbox", outbox.getPath());
        if (!(BaseApp.instance instanceof CardzApp)) {
            // the JAD properties the app reads at start (app/CardzCreator.jad)
            Field field = Common.class.getDeclaredField("jad");
            field.setAccessible(true);
            Attributes jad = ((JadProperties) field.get(MIDletBridge.getMicroEmulator())).getMainAttributes();
            jad.putValue("MIDlet-Name", "CardzCreator");
            jad.putValue("MIDlet-Version", "1.0.0");
            CardzApp.launch(new MIDlet() {
                protected void startApp() {
                }

                protected void pauseApp() {
                }

                protected void destroyApp(boolean unconditional) {
                }
            });
            // let the splash give way to the first screen before the tests show their dialogs
            for (int i = 0; i < 250 && !(UiThread.getInstance().getCurrent() instanceof BusyScreen); i++)
                Thread.sleep(20);
        }
        // registered as the licence screen's Accept does, so uploads and posts carry an app id
        if (BaseApp.getInstance().getBaseName() == null)
            BaseApp.getInstance().setStatus("sharetest");
    }

    private static String outbox() throws Exception {
        return new String(Files.readAllBytes(outbox.toPath()), StandardCharsets.UTF_8);
    }

    private static String posts() throws Exception {
        File log = ReplacementServer.testInstance().getPostLog();
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static ShareScreen screen(int mode) {
        ShareScreen screen = new ShareScreen("Send", "Send");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        jpeg.write(new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9}, 0, 7);
        screen.setImageData(jpeg);
        screen.setShareMode(mode);
        return screen;
    }

    private static Vector numbers(String a, String b) {
        Vector v = new Vector();
        v.addElement(a);
        v.addElement(new Contact());
        v.addElement(b);
        return v;
    }

    private static void waitFor(boolean[] flag) throws InterruptedException {
        for (int i = 0; i < 250 && !flag[0]; i++)
            Thread.sleep(20);
    }

    @Test
    public void smsSendsTheLinkOfTheUploadedCardToEachNumber() throws Exception {
        ShareScreen screen = screen(1);
        String id = ShareScreen.getGreetingUrl(screen, 2);
        assertNotNull(id);
        String link = Config.urlEncode(id);
        HttpURLConnection card = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, card.getResponseCode());

        assertTrue(ShareScreen.sendSms(screen, numbers("5550101", "5550102"), link));
        String sent = outbox();
        assertTrue(sent.contains("To: sms://5550101"));
        assertTrue(sent.contains("To: sms://5550102"));
        assertTrue(sent.contains("I have created a special card for you at " + link + " . Hope you like it :)"));
    }

    @Test
    public void mmsCarriesTheCardImageToAllNumbers() throws Exception {
        ShareScreen screen = screen(2);
        boolean[] done = {false};
        new MmsSender(screen, done, numbers("5550201", "5550202")).run();
        assertTrue(done[0]);
        String sent = outbox();
        assertTrue(sent.contains("=== MMS"));
        assertTrue(sent.contains("To: mms://5550201"));
        assertTrue(sent.contains("Also to: mms://5550202"));
        assertTrue(sent.contains("Part 1: image/jpeg, id 11, location image, 7 bytes"));
    }

    @Test
    public void facebookLoadsFriendsAndPostsToTheirWalls() throws Exception {
        assertTrue(FacebookClient.checkAuthorized("fbuser", Config.getFacebookUrl()));
        final FacebookFriend[][] loaded = new FacebookFriend[1][];
        final boolean[] called = {false};
        ItemListener listener = new ItemListener() {
            public void onItemsChanged(FacebookFriend[] friends) {
                loaded[0] = friends;
                called[0] = true;
            }

            public void onError(int code, Throwable error) {
                called[0] = true;
            }
        };
        HttpClient.requestAsync(FacebookClient.apiBaseUrl + "friends/?appid=fbuser", null, null,
                new FriendsResponseHandler(new FacebookClient(Config.getFacebookUrl())), listener);
        waitFor(called);
        assertNotNull(loaded[0]);
        assertTrue(loaded[0].length > 0);

        Vector friends = new Vector();
        friends.addElement(loaded[0][0]);
        assertTrue(ShareScreen.postToFacebookWall(screen(4), friends, "card1"));
        assertTrue(posts().contains("Facebook wall post to friend " + loaded[0][0].id));
    }

    @Test
    public void twitterPanelLoadsFriendsAndTweetsGoToTheRelay() throws Exception {
        ShareScreen screen = screen(8);
        screen.initialize();
        final TwitterFriend[][] loaded = new TwitterFriend[1][];
        final boolean[] called = {false};
        new TwitterClient(Config.getTwitterUrl()).fetchFriends(new ShowListener() {
            public void onTweetsLoaded(TwitterFriend[] friends) {
                loaded[0] = friends;
                called[0] = true;
            }

            public void onError(int code, Throwable error) {
                called[0] = true;
            }
        }, "twuser", "CardzCreator");
        waitFor(called);
        assertTrue(loaded[0].length > 0);

        Vector friends = new Vector();
        friends.addElement(loaded[0][0]);
        assertTrue(ShareScreen.tweetGreeting(screen, friends, "http://greetings-app.example/v102/card/1"));
        assertTrue(posts().contains("Tweet to @" + loaded[0][0].getScreenName() + " from user"));
        // with no friend selected one tweet goes out to nobody in particular
        assertTrue(ShareScreen.tweetGreeting(screen, null, "http://greetings-app.example/v102/card/1"));
        assertTrue(posts().contains("Tweet to @ from user"));
    }

    @Test
    public void failedFriendsRequestIsReportedToTheListener() throws Exception {
        final Throwable[] error = new Throwable[1];
        final boolean[] called = {false};
        new TwitterClient("http://greetings-app.example/nothere/").fetchFriends(new ShowListener() {
            public void onTweetsLoaded(TwitterFriend[] friends) {
                called[0] = true;
            }

            public void onError(int code, Throwable e) {
                error[0] = e;
                called[0] = true;
            }
        }, "twuser", "CardzCreator");
        waitFor(called);
        assertTrue(error[0] instanceof NetworkException);
    }

    @Test
    public void recommendationSmsGoesToEachNumber() throws Exception {
        boolean[] ok = {false};
        Vector v = numbers("5550301", "5550302");
        new RecommendationTask(null, v.size(), v, ok).run();
        assertTrue(ok[0]);
        String sent = outbox();
        assertTrue(sent.contains("To: sms://5550301"));
        assertTrue(sent.contains("To: sms://5550302"));
        assertTrue(sent.contains(AppConstants.appName));
    }

    @Test
    public void sendingWithNoNumbersOnlyWarns() throws Exception {
        final ShareScreen screen = screen(1);
        screen.initialize();
        final String before = outbox();
        final boolean[] finished = {false};
        Thread sender = new Thread() {
            public void run() {
                screen.onCommand(new CommandEvent(new Command("Send", 0)));
                finished[0] = true;
            }
        };
        sender.start();
        for (int i = 0; i < 200 && !(UiThread.getInstance().getCurrent() instanceof Dialogs); i++)
            Thread.sleep(20);
        assertTrue(UiThread.getInstance().getCurrent() instanceof Dialogs);
        ((Dialogs) UiThread.getInstance().getCurrent()).dismiss();
        sender.join(4000);
        assertTrue(finished[0]);
        assertEquals(before, outbox());
        assertFalse(UiThread.getInstance().getCurrent() instanceof ResultMessage);
    }
}
