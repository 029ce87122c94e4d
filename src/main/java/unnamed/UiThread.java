package unnamed;

import java.io.InputStream;
import java.util.Vector;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.midlet.MIDlet;

/**
 * The display: owns the phone canvas, the current screen and the UI event thread. Key, pointer
 * and size events of the canvas and serial calls run on that thread in order; a Throwable one of
 * them throws goes to the error listeners as the source of a CommandEvent.
 */
public final class UiThread implements Runnable
{
    /**
     * The only instance. Task calls it directly rather than holding a reference.
     */
    private static final UiThread INSTANCE = new UiThread();

    /**
     * Codes in element 0 of the int[] events the canvas posts. Elements 1 and 2 carry the key
     * code, or x and y.
     */
    private static final int KEY_PRESSED = 1;
    private static final int KEY_RELEASED = 2;
    private static final int POINTER_PRESSED = 3;
    private static final int POINTER_RELEASED = 4;
    private static final int POINTER_DRAGGED = 5;
    private static final int SIZE_CHANGED = 6;

    /**
     * Guards queue, repaintPending and inputDone. Every notify is notifyAll, so each waiter
     * rechecks its own condition.
     */
    private final Object lock = new Object();
    private final Vector queue = new Vector();
    private final Vector errorListeners = new Vector();
    private final PaintableList animations = new PaintableList();
    private MIDlet midlet;
    private AppCanvas canvas;
    private Backend backend;
    private Thread eventThread;
    private Display current;
    /**
     * Coalesces requests: many repaint calls before the next frame give a single paint.
     */
    private boolean repaintPending;
    private boolean repaintEnabled = true;
    private boolean inputDone;
    /**
     * Set only on the event thread, and only while paintNow runs.
     */
    private boolean painting;

    private UiThread()
    {
    }

    public static UiThread getInstance()
    {
        return INSTANCE;
    }

    /**
     * Creates the drawing backend and the canvas, makes the canvas current and starts the event
     * thread.
     */
    public static void init(MIDlet midlet)
    {
        INSTANCE.start(midlet);
    }

    /**
     * Synchronized and null-guarded, so calling init again only changes the midlet and makes the
     * canvas current again. It never starts a second thread.
     */
    private synchronized void start(MIDlet m)
    {
        midlet = m;
        if (backend == null)
            backend = UiFactory.getInstance().createBackend();
        if (canvas == null)
        {
            canvas = new AppCanvas(this);
            canvas.setFullScreenMode(true);
        }
        javax.microedition.lcdui.Display.getDisplay(m).setCurrent(canvas);
        if (eventThread == null)
        {
            eventThread = new Thread(this);
            eventThread.start();
        }
    }

    /**
     * The drawing and font backend.
     */
    public Backend getBackend()
    {
        if (backend == null)
            backend = UiFactory.getInstance().createBackend();
        return backend;
    }

    /**
     * Adds a listener for errors thrown on the event thread.
     */
    public void setErrorListener(ScreenListener listener)
    {
        // A listener is added at most once.
        if (!errorListeners.contains(listener))
            errorListeners.addElement(listener);
    }

    public boolean isDebug()
    {
        return false;
    }

    public boolean isCompactScreen()
    {
        // Either side under 176 counts: 128 x 160 is compact, 176 x 220 is not.
        return getDisplayWidth() < 176 || getDisplayHeight() < 176;
    }

    public boolean isLowEndDevice()
    {
        // Below 1,048,576 bytes of total heap counts as low end.
        return Runtime.getRuntime().totalMemory() < 1024 * 1024;
    }

    public int getDisplayWidth()
    {
        return canvas == null ? 0 : canvas.getWidth();
    }

    public int getDisplayHeight()
    {
        return canvas == null ? 0 : canvas.getHeight();
    }

    public int getGameAction(int keyCode)
    {
        if (canvas == null)
            return 0;
        // Canvas throws IllegalArgumentException for an invalid key code. 0 means no game action.
        try
        {
            return canvas.getGameAction(keyCode);
        }
        catch (IllegalArgumentException e)
        {
            return 0;
        }
    }

    public boolean isTouchEnabled()
    {
        return canvas != null && canvas.hasPointerEvents();
    }

    public boolean isRightToLeft()
    {
        return false;
    }

    public boolean isRepaintEnabled()
    {
        return repaintEnabled;
    }

    public void setRepaintEnabled(boolean enabled)
    {
        // Requests made while disabled stay pending. Enabling also asks for a paint.
        repaintEnabled = enabled;
        if (enabled)
            repaint();
    }

    public void register(Object controller)
    {
    }

    public InputStream getResourceAsStream(Class owner, String name)
    {
        return owner.getResourceAsStream(name);
    }

    public Display getCurrent()
    {
        return current;
    }

    PaintableList getAnimations()
    {
        return animations;
    }

    public boolean isEventThread()
    {
        return Thread.currentThread() == eventThread;
    }

    /**
     * Queues a task for the event thread.
     */
    public void callSerially(Runnable task)
    {
        post(task);
    }

    /**
     * Runs a task on the event thread and waits for it; runs it at once on that thread.
     */
    public void runAndWait(Runnable task)
    {
        // On the event thread, posting and waiting would wait on itself forever. Before the thread
        // exists, nothing would run the task.
        if (isEventThread() || eventThread == null)
        {
            task.run();
            return;
        }
        Task t = new Task(Task.WAIT, task);
        synchronized (t)
        {
            post(t);
            // Rechecking done means a task that finished before wait began does not block the
            // caller.
            while (!t.done)
            {
                try
                {
                    t.wait();
                }
                catch (InterruptedException e)
                {
                    // An interrupt returns without waiting for the task to finish.
                    return;
                }
            }
        }
    }

    /**
     * Opens the phone's own text editor for the field, waits until it is closed, then sets the text
     * taken on the calling thread (the editor's thread would wait for the blocked event thread).
     */
    public void requestInput(final TextInputField field, int maxSize, int inputMode, String text)
    {
        final javax.microedition.lcdui.Display phone = javax.microedition.lcdui.Display.getDisplay(midlet);
        TextBox box;
        try
        {
            // TextBox refuses a maximum size below 1.
            box = new TextBox("", text, Math.max(1, maxSize), inputMode);
        }
        catch (IllegalArgumentException e)
        {
            // If the mode or size is refused, retries with ANY and a size that fits the text:
            // "hello" with maxSize 3 gives 5.
            box = new TextBox("", text, Math.max(1, Math.max(maxSize, text == null ? 0 : text.length())), TextField.ANY);
        }
        final javax.microedition.lcdui.Command ok = new javax.microedition.lcdui.Command("OK", javax.microedition.lcdui.Command.OK, 1);
        final javax.microedition.lcdui.Command cancel = new javax.microedition.lcdui.Command("Cancel", javax.microedition.lcdui.Command.CANCEL, 2);
        box.addCommand(ok);
        box.addCommand(cancel);
        // Reset before the box shows, so an earlier input's flag cannot end this wait.
        inputDone = false;
        // Lets the listener hand back the text. It stays null on Cancel, leaving the field
        // unchanged.
        final String[] entered = new String[1];
        box.setCommandListener(new CommandListener()
        {
            public void commandAction(javax.microedition.lcdui.Command c, Displayable d)
            {
                if (c == ok)
                    entered[0] = ((TextBox) d).getString();
                // The canvas is made current again before the waiting thread wakes.
                phone.setCurrent(canvas);
                synchronized (lock)
                {
                    inputDone = true;
                    lock.notifyAll();
                }
            }
        });
        phone.setCurrent(box);
        synchronized (lock)
        {
            while (!inputDone)
            {
                try
                {
                    lock.wait();
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }
        if (entered[0] != null)
            field.setText(entered[0]);
        repaint();
    }

    /**
     * Makes a screen current, on the event thread.
     */
    void show(Display screen)
    {
        if (isEventThread())
            setCurrentNow(screen);
        else
            post(new Task(Task.SHOW, screen));
    }

    /**
     * Takes a closed dialog off the screen, on the event thread, and wakes whoever waits for it.
     */
    void close(Dialogs dialog)
    {
        if (isEventThread())
            closeNow(dialog);
        else
            post(new Task(Task.CLOSE, dialog));
        // Wakes threads in waitWhileShowing so they recheck isShowing. They wait on lock, so the
        // notify must use the same monitor.
        synchronized (lock)
        {
            lock.notifyAll();
        }
    }

    /**
     * Blocks until the dialog is closed; on the event thread events keep being handled meanwhile.
     */
    void waitWhileShowing(Dialogs dialog)
    {
        if (isEventThread())
        {
            // Blocking here would stop the queue, so events keep being handled until the dialog
            // closes.
            while (dialog.isShowing())
                processNext();
            return;
        }
        synchronized (lock)
        {
            while (dialog.isShowing())
            {
                try
                {
                    lock.wait();
                }
                catch (InterruptedException e)
                {
                    return;
                }
            }
        }
    }

    private void setCurrentNow(Display screen)
    {
        // Showing the screen that is already current does nothing.
        if (screen == null || screen == current)
            return;
        if (screen instanceof Dialogs)
        {
            // A dialog that has already closed is not shown.
            if (!((Dialogs) screen).isShowing())
                return;
            // A dialog stacks on whatever is current, including another dialog.
            screen.previous = current;
        }
        else
        {
            // A full screen replaces the whole stack. Its previous becomes the lowest non-dialog
            // screen under any dialogs, unless that is the screen itself.
            Display base = current;
            while (base instanceof Dialogs)
                base = base.previous;
            if (base != null && base != screen)
                screen.previous = base;
            screen.buildOnce();
        }
        current = screen;
        screen.layoutScreen();
        screen.initFocus();
        repaint();
        // Queued rather than run here, so notifyShowCompleted runs after events already queued,
        // and only if the screen is still current.
        post(new Task(Task.SHOWN, screen));
    }

    private void closeNow(Dialogs dialog)
    {
        if (current == dialog)
        {
            Display prev = dialog.previous;
            // Dialogs below that have closed meanwhile are skipped.
            while (prev instanceof Dialogs && !((Dialogs) prev).isShowing())
                prev = prev.previous;
            current = prev;
            if (prev != null)
            {
                prev.layoutScreen();
                repaint();
                post(new Task(Task.SHOWN, prev));
            }
        }
        else
        {
            // A dialog that is not on top is unlinked from the chain of dialogs above it.
            for (Display d = current; d instanceof Dialogs; d = d.previous)
            {
                if (d.previous == dialog)
                {
                    d.previous = dialog.previous;
                    break;
                }
            }
        }
    }

    /**
     * Asks for the current screen to be painted; ignored while the event thread paints.
     */
    public void repaint()
    {
        // A request made while this thread paints is dropped, so a paint cannot schedule another.
        if (painting && isEventThread())
            return;
        synchronized (lock)
        {
            // Only the first request wakes the thread. Later ones add nothing until the paint.
            if (!repaintPending)
            {
                repaintPending = true;
                lock.notifyAll();
            }
        }
    }

    private void post(Object event)
    {
        synchronized (lock)
        {
            queue.addElement(event);
            lock.notifyAll();
        }
    }

    public void run()
    {
        while (true)
            processNext();
    }

    /**
     * Handles the next queued event, paints when asked and advances the animations.
     */
    private void processNext()
    {
        Object event = null;
        boolean paint;
        synchronized (lock)
        {
            if (queue.isEmpty() && !repaintPending)
            {
                try
                {
                    // Waking at least every 80 ms lets animations advance with no events, about 12
                    // frames a second.
                    lock.wait(80);
                }
                catch (InterruptedException e)
                {
                }
            }
            // One event per call, so paints and animations run between events.
            if (!queue.isEmpty())
            {
                event = queue.elementAt(0);
                queue.removeElementAt(0);
            }
        }
        if (event != null)
        {
            try
            {
                if (event instanceof int[])
                    dispatch((int[]) event);
                else
                    ((Runnable) event).run();
            }
            catch (Throwable t)
            {
                reportError(t);
            }
        }
        synchronized (lock)
        {
            // While repaint is disabled, the request stays pending and is painted once it is
            // enabled.
            paint = repaintPending && repaintEnabled;
            if (paint)
                repaintPending = false;
        }
        try
        {
            // A running animation asks for the next frame.
            if (animations.advance())
                repaint();
            if (paint)
                paintNow();
        }
        catch (Throwable t)
        {
            reportError(t);
        }
    }

    private void reportError(Throwable t)
    {
        for (int i = 0; i < errorListeners.size(); i++)
        {
            try
            {
                ((ScreenListener) errorListeners.elementAt(i)).onCommand(new CommandEvent(t));
            }
            catch (Throwable ignored)
            {
            }
        }
    }

    private void dispatch(int[] e)
    {
        // Input that arrives before any screen is current is dropped.
        Display d = current;
        if (d == null)
            return;
        switch (e[0])
        {
            case KEY_PRESSED:
                d.keyPressed(e[1]);
                break;
            case KEY_RELEASED:
                d.keyReleased(e[1]);
                break;
            case POINTER_PRESSED:
                d.pointerPressed(e[1], e[2]);
                break;
            case POINTER_RELEASED:
                d.pointerReleased(e[1], e[2]);
                break;
            case POINTER_DRAGGED:
                d.pointerDragged(e[1], e[2]);
                break;
            case SIZE_CHANGED:
                d.sizeChanged(e[1], e[2]);
                d.layoutScreen();
                break;
            default:
                break;
        }
        // Every input event leads to a repaint.
        repaint();
    }

    private void paintNow()
    {
        if (canvas == null || current == null)
            return;
        Graphics lg = canvas.buffer();
        lg.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
        TranslatedGraphics g = new TranslatedGraphics(lg);
        // Cleared in finally even if a paint throws. Otherwise repaint would drop every later
        // request.
        painting = true;
        try
        {
            paintChain(current, g);
        }
        finally
        {
            painting = false;
        }
        // Copies the off-screen buffer to the display.
        canvas.flushGraphics();
    }

    /**
     * A dialog is painted over the screens below it.
     */
    private static void paintChain(Display d, TranslatedGraphics g)
    {
        // Recursion paints the lowest screen first, then each dialog over it.
        if (d instanceof Dialogs && d.previous != null)
            paintChain(d.previous, g);
        if (d.layoutDirty)
            d.layoutScreen();
        d.paintScreen(g);
    }

    /**
     * The phone canvas: hands its input to the event thread; the event thread draws into it.
     */
    private static final class AppCanvas extends GameCanvas
    {
        private final UiThread owner;

        AppCanvas(UiThread owner)
        {
            // false: key events still reach keyPressed instead of being suppressed.
            super(false);
            this.owner = owner;
        }

        Graphics buffer()
        {
            return getGraphics();
        }

        protected void keyPressed(int keyCode)
        {
            // Every event is three ints. An unused slot is 0.
            owner.post(new int[] { KEY_PRESSED, keyCode, 0 });
        }

        protected void keyReleased(int keyCode)
        {
            owner.post(new int[] { KEY_RELEASED, keyCode, 0 });
        }

        protected void pointerPressed(int x, int y)
        {
            owner.post(new int[] { POINTER_PRESSED, x, y });
        }

        protected void pointerReleased(int x, int y)
        {
            owner.post(new int[] { POINTER_RELEASED, x, y });
        }

        protected void pointerDragged(int x, int y)
        {
            owner.post(new int[] { POINTER_DRAGGED, x, y });
        }

        protected void sizeChanged(int w, int h)
        {
            owner.post(new int[] { SIZE_CHANGED, w, h });
        }

        protected void showNotify()
        {
            // Becoming visible again, for example after the text box, needs a full paint.
            owner.repaint();
        }
    }

    /**
     * A unit of work queued on the event thread.
     */
    private static final class Task implements Runnable
    {
        static final int WAIT = 0;
        static final int SHOW = 1;
        static final int CLOSE = 2;
        static final int SHOWN = 3;

        private final int kind;
        private final Object target;
        boolean done;

        Task(int kind, Object target)
        {
            this.kind = kind;
            this.target = target;
        }

        public void run()
        {
            try
            {
                switch (kind)
                {
                    case WAIT:
                        ((Runnable) target).run();
                        break;
                    case SHOW:
                        INSTANCE.setCurrentNow((Display) target);
                        break;
                    case CLOSE:
                        INSTANCE.closeNow((Dialogs) target);
                        break;
                    default:
                        // A screen replaced before its SHOWN task runs is not notified.
                        if (INSTANCE.current == target)
                            ((Display) target).notifyShowCompleted();
                        break;
                }
            }
            finally
            {
                // Set in finally, so a waiter is released even if the task throws. The exception
                // still reaches the error listeners.
                if (kind == WAIT)
                {
                    synchronized (this)
                    {
                        done = true;
                        notifyAll();
                    }
                }
            }
        }
    }
}
