package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.jar.Attributes;

import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.util.JadProperties;

import com.zenrelia.mobile.main.CardzCreatorMIDlet;

import server.ReplacementServer;

/**
 * Test helper: microemulator's default device without a window (RMS in memory, file system under
 * a temporary folder), its UI thread, and the app started as the phone starts it.
 */
public final class Phone {
    private static Common emulator;
    static MIDlet midlet;

    /** Starts the device once. */
    public static synchronized void start() {
        if (emulator != null) return;
        try {
            // The emulator's files go under a new temporary folder on each run.
            System.setProperty("user.home", Files.createTempDirectory("phone").toString());
            System.setProperty("cardz.outbox", Files.createTempFile("outbox", ".txt").toString());
            // Headless keeps its Common in a private field, read here without opening a window.
            Field field = Headless.class.getDeclaredField("emulator");
            field.setAccessible(true);
            emulator = (Common) field.get(new Headless());
            // Record stores are kept in memory, so each JVM run starts with none.
            emulator.initParams(new ArrayList(Arrays.asList(new String[] {"--rms", "memory"})),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        } catch (Exception e) {
            throw new IllegalStateException("emulator did not start: " + e);
        }
    }

    /** The device with the UI thread running under a MIDlet that has not been started. */
    public static synchronized void ui() {
        start();
        // Built once; launchApp later replaces it with a started MIDlet.
        if (midlet == null) {
            midlet = new CardzCreatorMIDlet();
            UiThread.init(midlet);
        }
    }

    /**
     * Starts the replacement server, then the app as the phone does: the JAD's name and version
     * (app/CardzCreator.jad), then the MIDlet's startApp; returns once the splash has given way to
     * the start screen. Each call starts a new MIDlet.
     */
    public static synchronized MIDlet launchApp() throws Exception {
        start();
        ReplacementServer.startForTests();
        // The JAD attributes are set on the emulator's private jad before startApp, which reads
        // the name and version from it.
        Field field = Common.class.getDeclaredField("jad");
        field.setAccessible(true);
        Attributes jad = ((JadProperties) field.get(emulator)).getMainAttributes();
        jad.putValue("MIDlet-Name", "CardzCreator");
        jad.putValue("MIDlet-Version", "1.0.0");
        CardzCreatorMIDlet app = new CardzCreatorMIDlet();
        midlet = app;
        Display before = UiThread.getInstance().getCurrent();
        app.startApp();
        // Waits up to 500 × 20 ms for the splash to replace the screen that was current.
        for (int i = 0; i < 500 && UiThread.getInstance().getCurrent() == before; i++)
            Thread.sleep(20);
        current(BusyScreen.class);
        // BusyScreen builds its busy popup on its first show, and a worker's hide that comes meanwhile is
        // lost (hideBusy skips a popup not built yet): have it built before the tests start
        onUi(new Runnable() { public void run() { BusyScreen.showBusy(null); } });
        onUi(new Runnable() { public void run() { BusyScreen.hideBusy(); } });
        current(BusyScreen.class);
        return app;
    }

    /** Points HTTP at a port where nothing listens; ReplacementServer.startForTests() plugs it back. */
    static void unplug() throws IOException {
        // Port 0 binds a free port. Closing it leaves a port where nothing listens, so connections
        // to it are refused.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        socket.close();
    }

    private static DisplayAccess keys() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    /** Presses and releases a key (-5 is the centre soft button, Display.KEY_LEFT_SOFT the left). */
    static void tap(int keyCode) {
        keys().keyPressed(keyCode);
        keys().keyReleased(keyCode);
    }

    /** Runs a task on the UI thread; returns once it has run or waits in a popup it opened. */
    static void onUi(Runnable task) {
        UiThread.getInstance().callSerially(task);
        // The empty task is queued behind the task, so waiting for it returns only after the task
        // has run or while it waits in a popup.
        UiThread.getInstance().runAndWait(new Runnable() { public void run() { } });
    }

    /** Chooses a command of a screen on the UI thread, as its soft keys and menu do. */
    static void choose(final ScreenListener screen, String label, int priority) {
        final CommandEvent e = new CommandEvent(new Command(label, priority));
        onUi(new Runnable() { public void run() { screen.onCommand(e); } });
    }

    /** Touches the screen at a point. */
    static void touch(int x, int y) {
        keys().pointerPressed(x, y);
        keys().pointerReleased(x, y);
    }

    /** The first item under the container that is of the type and, if text is given, shows it. */
    static Item find(LayoutContainer c, Class type, String text) {
        for (int i = 0; c != null && i < c.getComponentCount(); i++) {
            Item item = c.getComponentAt(i);
            // String.valueOf turns a null text into "null" instead of failing on indexOf.
            if (type.isInstance(item) && (text == null || item instanceof Label && String.valueOf(((Label) item).getText()).indexOf(text) >= 0))
                return item;
            // Depth first: an item's inner items are searched before its later siblings.
            Item inner = item instanceof LayoutContainer ? find((LayoutContainer) item, type, text) : null;
            if (inner != null)
                return inner;
        }
        return null;
    }

    /** Touches the middle of an item. */
    static void touch(Item item) {
        touch(item.getAbsoluteX() + item.getWidth() / 2, item.getAbsoluteY() + item.getHeight() / 2);
    }

    static void waitFor(Object screen) throws InterruptedException {
        // Up to 200 × 20 ms, about 4 s, then the assertion fails with the screen found.
        for (int i = 0; i < 200 && UiThread.getInstance().getCurrent() != screen; i++)
            Thread.sleep(20);
        assertSame(screen, UiThread.getInstance().getCurrent());
        settle();
    }

    /**
     * Lets the UI thread finish what it is doing, then run what that queued: a screen is current
     * before its show completion is queued.
     */
    private static void settle() {
        Runnable nothing = new Runnable() { public void run() { } };
        // The first wait lets the UI thread finish its current work. The second runs whatever that
        // work queued, such as a show completion.
        UiThread.getInstance().runAndWait(nothing);
        UiThread.getInstance().runAndWait(nothing);
    }

    /** The current screen once it has been of the type, with no busy popup up, for 100 ms. */
    static Display current(Class type) throws InterruptedException {
        Display d = null;
        // stable counts 20 ms polls in a row that see the same screen of the type with no busy
        // popup; 5 of them make the 100 ms. The loop gives up after 500 polls, about 10 s, and the
        // assertion below then names the screen.
        for (int i = 0, stable = 0; i < 500 && stable < 5; i++) {
            Thread.sleep(20);
            Display now = UiThread.getInstance().getCurrent();
            // now == d requires the very instance seen at the last poll, not just another screen
            // of the type.
            stable = type.isInstance(now) && !BusyScreen.isBusy() && now == d ? stable + 1 : 0;
            d = now;
        }
        settle();
        assertTrue(String.valueOf(d), type.isInstance(d));
        return d;
    }
}
