package unnamed;

import static org.junit.Assert.assertSame;

import javax.microedition.midlet.MIDlet;

/** Test helper: the phone with the UI thread running, and waiting for a screen to be current. */
final class ScreenSupport {
    private static boolean started;

    static synchronized void start() {
        if (started) return;
        Phone.start();
        UiThread.init(new MIDlet() {
            protected void startApp() {
            }

            protected void pauseApp() {
            }

            protected void destroyApp(boolean unconditional) {
            }
        });
        started = true;
    }

    static void waitFor(Object screen) throws InterruptedException {
        for (int i = 0; i < 200 && UiThread.getInstance().getCurrent() != screen; i++)
            Thread.sleep(20);
        assertSame(screen, UiThread.getInstance().getCurrent());
    }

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
}
