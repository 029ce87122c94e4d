package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoftKeyTest {
    @BeforeClass
    public static void start() {
        Phone.ui();
    }

    /**
     * The listener appends each command to heard in the order it arrives.
     */
    private static Display form(final Vector heard) {
        Display form = new Display("Test");
        form.setCommandListener(new ScreenListener() {
            public void onCommand(CommandEvent e) {
                heard.addElement(e.getCommand());
            }
        });
        return form;
    }

    /**
     * This returns after about 4 s even if fewer than n have come. Callers assert the count
     * themselves.
     */
    private static void settle(Vector heard, int n) throws InterruptedException {
        for (int i = 0; i < 200 && heard.size() < n; i++)
            Thread.sleep(20);
    }

    @Test
    public void leftSoftKeyReachesTheFormListenerAsACommand() throws InterruptedException {
        Vector heard = new Vector();
        Display form = form(heard);
        Command back = new Command("Back", 1);
        Command next = new Command("Next", 2);
        form.addCommand(back);
        form.addCommand(next);
        form.show();
        Phone.waitFor(form);
        // the touch device has three soft buttons: the first command sits in the centre, the
        // second on the left soft key
        Phone.tap(Display.KEY_LEFT_SOFT);
        settle(heard, 1);
        assertEquals(1, heard.size());
        assertSame(next, heard.elementAt(0));
    }

    @Test
    public void consumedCommandDoesNotReachTheForm() throws InterruptedException {
        Vector heard = new Vector();
        Display form = form(heard);
        Command quiet = new Command("Quiet") {
            public void perform(CommandEvent e) {
                e.consume();
            }
        };
        Command back = new Command("Back", 1);
        form.addCommand(quiet);
        form.setBackCommand(back);
        form.show();
        Phone.waitFor(form);
        Phone.tap(-5);
        Phone.tap(Display.KEY_BACK);
        settle(heard, 1);
        // Only back reaches the listener, because quiet's perform consumes its event.
        assertEquals(1, heard.size());
        assertSame(back, heard.elementAt(0));
    }

    @Test
    public void dialogReturnsTheCommandOfThePressedKey() throws Exception {
        final Boolean[] answer = new Boolean[1];
        Thread asker = new Thread() {
            public void run() {
                // Dialogs.show blocks until a key is pressed, so it runs on its own thread while
                // the test presses the key.
                answer[0] = Dialogs.show("Question", "Continue?", "Yes", "No") ? Boolean.TRUE : Boolean.FALSE;
            }
        };
        asker.start();
        // Wait up to 4 s for the dialog to become the current screen.
        for (int i = 0; i < 200 && !(UiThread.getInstance().getCurrent() instanceof Dialogs); i++)
            Thread.sleep(20);
        // The left soft key carries the second button, No, so show returns false.
        Phone.tap(Display.KEY_LEFT_SOFT);
        // The timeout makes a dialog that never returns fail the test instead of hanging it.
        asker.join(4000);
        assertFalse(asker.isAlive());
        assertSame(Boolean.FALSE, answer[0]);
    }
}
