package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class SceneManagerTest {
    /** An app screen that records each onShown(firstTime). */
    static class Recorded extends BusyScreen {
        final java.util.Vector shown = new java.util.Vector();

        Recorded(String title) {
            super(title, null, null);
        }

        public void onShown(boolean firstTime) {
            shown.addElement(firstTime ? Boolean.TRUE : Boolean.FALSE);
        }

        public void onCommand(CommandEvent event) {
        }
    }

    @BeforeClass
    public static void phone() {
        Phone.ui();
    }

    /**
     * onShown arrives on the UI thread, so this polls up to 200 × 20 ms (about 4 s) for n calls.
     * It then asserts the exact count, so an extra call fails too.
     */
    private static void settle(Recorded s, int n) throws InterruptedException {
        for (int i = 0; i < 200 && s.shown.size() < n; i++)
            Thread.sleep(20);
        assertEquals(n, s.shown.size());
    }

    @Test
    public void goBackShowsTheScreenLeftByGoForward() throws InterruptedException {
        SceneManager scenes = SceneManager.getInstance();
        // The manager is one shared instance, so history left by other tests is cleared first.
        scenes.clear();
        Recorded select = new Recorded("Select Theme");
        Recorded send = new Recorded("Send");
        scenes.goForward(null, select);
        Phone.waitFor(select);
        settle(select, 1);
        scenes.goForward(select, send);
        Phone.waitFor(send);

        // the app's Back: BusyScreen.flushQueue goes back through the history
        BusyScreen.flushQueue();
        Phone.waitFor(select);
        settle(select, 2);
        assertEquals(Boolean.TRUE, select.shown.elementAt(0));
        assertEquals(Boolean.FALSE, select.shown.elementAt(1));

        // history is empty now: going back again leaves the screen as it is
        scenes.goBack();
        // The pause gives a wrong screen change time to happen before select is checked as still
        // current.
        Thread.sleep(100);
        Phone.waitFor(select);
    }

    @Test
    public void clearForgetsTheHistory() throws InterruptedException {
        SceneManager scenes = SceneManager.getInstance();
        Recorded first = new Recorded("First");
        Recorded second = new Recorded("Second");
        scenes.goForward(null, first);
        scenes.goForward(first, second);
        Phone.waitFor(second);
        // With the history cleared, goBack has nothing to return to and second stays current.
        scenes.clear();
        scenes.goBack();
        Thread.sleep(100);
        Phone.waitFor(second);
    }
}
