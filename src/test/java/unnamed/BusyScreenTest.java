package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class BusyScreenTest {
    @BeforeClass
    public static void phone() {
        Phone.ui();
    }

    private static Dialogs waitForPopup() throws InterruptedException {
        // Polls every 20 ms, at most 200 times, about 4 s, until a dialog is current.
        for (int i = 0; i < 200 && !(UiThread.getInstance().getCurrent() instanceof Dialogs); i++)
            Thread.sleep(20);
        assertTrue(UiThread.getInstance().getCurrent() instanceof Dialogs);
        return (Dialogs) UiThread.getInstance().getCurrent();
    }

    @Test
    public void popupBlocksUntilEveryShowIsMatchedByAHide() throws InterruptedException {
        SceneManagerTest.Recorded screen = new SceneManagerTest.Recorded("Share");
        SceneManager.getInstance().goForward(null, screen);
        Phone.waitFor(screen);

        final boolean[] returned = new boolean[1];
        Thread worker = new Thread() {
            public void run() {
                // Called from a worker because it blocks until the popup is hidden.
                BusyScreen.showBusyMessage(null, "Connecting to Server ...");
                returned[0] = true;
            }
        };
        worker.start();
        Dialogs popup = waitForPopup();
        assertTrue(BusyScreen.isBusy());

        // a nested show only counts; one hide leaves the popup up and the caller blocked
        BusyScreen.showBusy(null);
        BusyScreen.hideBusy();
        // Gives the worker 100 ms, so a false returned shows the caller is still blocked.
        Thread.sleep(100);
        assertTrue(BusyScreen.isBusy());
        assertTrue(UiThread.getInstance().getCurrent() == popup);
        assertFalse(returned[0]);

        BusyScreen.hideBusy();
        worker.join(4000);
        assertTrue(returned[0]);
        assertFalse(BusyScreen.isBusy());
        // Once the last hide closes the popup, the screen underneath is current again.
        Phone.waitFor(screen);
    }
}
