package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class SceneManagerTest {
    @BeforeClass
    public static void phone() {
        ScreenSupport.start();
    }

    private static void settle(ScreenSupport.Recorded s, int n) throws InterruptedException {
        for (int i = 0; i < 200 && s.shown.size() < n; i++)
            Thread.sleep(20);
        assertEquals(n, s.shown.size());
    }

    @Test
    public void goBackShowsTheScreenLeftByGoForward() throws InterruptedException {
        SceneManager scenes = SceneManager.getInstance();
        scenes.clear();
        ScreenSupport.Recorded select = new ScreenSupport.Recorded("Select Theme");
        ScreenSupport.Recorded send = new ScreenSupport.Recorded("Send");
        scenes.goForward(null, select);
        ScreenSupport.waitFor(select);
        settle(select, 1);
        scenes.goForward(select, send);
        ScreenSupport.waitFor(send);

        // the app's Back: BusyScreen.flushQueue goes back through the history
        BusyScreen.flushQueue();
        ScreenSupport.waitFor(select);
        settle(select, 2);
        assertEquals(Boolean.TRUE, select.shown.elementAt(0));
        assertEquals(Boolean.FALSE, select.shown.elementAt(1));

        // history is empty now: going back again leaves the screen as it is
        scenes.goBack();
        Thread.sleep(100);
        ScreenSupport.waitFor(select);
    }

    @Test
    public void clearForgetsTheHistory() throws InterruptedException {
        SceneManager scenes = SceneManager.getInstance();
        ScreenSupport.Recorded first = new ScreenSupport.Recorded("First");
        ScreenSupport.Recorded second = new ScreenSupport.Recorded("Second");
        scenes.goForward(null, first);
        scenes.goForward(first, second);
        ScreenSupport.waitFor(second);
        scenes.clear();
        scenes.goBack();
        Thread.sleep(100);
        ScreenSupport.waitFor(second);
    }
}
