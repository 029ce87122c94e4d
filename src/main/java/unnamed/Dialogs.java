package unnamed;

/**
 * A toolkit dialog: a screen shown over the current one. Its shows block the caller (the display
 * thread keeps handling events meanwhile) until a command closes it or it is dismissed, and return
 * the command that closed it.
 */
public class Dialogs extends Display
{
    private Command result;
    /**
     * Volatile because the show waiting on the caller's thread and the event thread both use it.
     */
    private volatile boolean showing;
    /**
     * When set, a press outside the dialog dismisses it (see pointerPressed).
     */
    private boolean modal;
    private boolean autoDispose = true;
    private boolean menu;
    private int top;
    private int bottom;
    private int left;
    private int right;
    private String position;

    public Dialogs()
    {
        this(null);
    }

    public Dialogs(String title)
    {
        super(title);
        setName("Dialog");
        getTitleItem().setName("DialogTitle");
        getContentPane().setName("DialogBody");
        // Without a title text the title bar is hidden.
        if (title == null)
            setShowTitle(false);
    }

    public Dialogs(String styleName, String titleStyleName)
    {
        super(null);
        setName(styleName);
        getTitleItem().setName(titleStyleName);
        getContentPane().setName("DialogBody");
        // This form never shows the title bar.
        setShowTitle(false);
    }

    /**
     * Shows a message with an OK and an optional cancel key and waits; true when OK closed it.
     * A null or empty cancel label gives no cancel key.
     */
    public static boolean show(String title, String text, String okLabel, String cancelLabel)
    {
        Dialogs d = new Dialogs(title);
        d.setLayout(new BorderLayoutManager());
        TextBlock body = new TextBlock(text);
        body.setEditable(false);
        d.add("Center", body);
        // A null OK label becomes "OK".
        Command ok = new Command(okLabel == null ? "OK" : okLabel);
        d.addCommand(ok);
        d.setDefaultCommand(ok);
        if (cancelLabel != null && cancelLabel.length() > 0)
        {
            Command cancel = new Command(cancelLabel);
            d.addCommand(cancel);
            d.setBackCommand(cancel);
        }
        // Also false when the dialog closes without a command, since result is then null.
        return d.showAtPosition("Center", true) == ok;
    }

    /**
     * Shows the dialog inset from the screen edges and waits for the command that closes it.
     */
    public Command showDialog(int top, int bottom, int left, int right, boolean includeTitle)
    {
        return show(top, bottom, left, right, includeTitle, true);
    }

    public Command show(int top, int bottom, int left, int right, boolean includeTitle, boolean modal)
    {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        // A null position selects the inset layout in layoutScreen.
        this.position = null;
        if (!includeTitle)
            setShowTitle(false);
        return open(modal);
    }

    /**
     * Shows the dialog at its preferred size in the middle of the screen and waits.
     */
    protected void show()
    {
        showAtPosition("Center", true);
    }

    /**
     * Shows the dialog at its preferred size at "North", "South", "East", "West" or "Center".
     */
    public void showAt(String position, boolean modal)
    {
        showAtPosition(position, modal);
    }

    private Command showAtPosition(String position, boolean modal)
    {
        this.position = position;
        return open(modal);
    }

    private Command open(boolean wait)
    {
        // Cleared first so a reused dialog does not return its previous command. Without waiting,
        // the value held right after showing is returned, normally null.
        result = null;
        // Set before the show, so a close that arrives meanwhile is not ignored.
        showing = true;
        UiThread ui = UiThread.getInstance();
        ui.show(this);
        if (wait)
            ui.waitWhileShowing(this);
        return result;
    }

    final boolean isShowing()
    {
        return showing;
    }

    void layoutScreen()
    {
        layoutDirty = false;
        UiThread ui = UiThread.getInstance();
        int sw = ui.getDisplayWidth();
        int sh = ui.getDisplayHeight();
        if (position != null)
        {
            // The width is set before the height is asked for, so the height is measured at that
            // width.
            int w = Math.min(getPreferredWidth(), sw);
            setWidth(w);
            int h = Math.min(getPreferredHeight(), sh);
            // Example: screen 240x320 and preferred 200x100 centre the dialog at x 20, y 110.
            // South gives x 0, y 220, width 240. An unknown position stays centred.
            int x = (sw - w) / 2;
            int y = (sh - h) / 2;
            if ("South".equals(position))
            {
                w = sw;
                x = 0;
                y = sh - h;
            }
            else if ("North".equals(position))
            {
                w = sw;
                x = 0;
                y = 0;
            }
            else if ("West".equals(position))
                x = 0;
            else if ("East".equals(position))
                x = sw - w;
            setX(x);
            setY(y);
            setWidth(w);
            setHeight(h);
        }
        else
        {
            // Insets from the screen edges. Example: screen 240x320 with insets of 10 all round
            // gives 220x300 at (10, 10).
            setX(left);
            setY(top);
            setWidth(sw - left - right);
            setHeight(sh - top - bottom);
        }
        doLayout();
    }

    /**
     * Closes the dialog from any thread, on the event thread after the shows queued before; the
     * waiting show returns.
     */
    public void dismiss()
    {
        // Off the event thread the close is queued, so it runs after the work queued before it.
        if (!UiThread.getInstance().isEventThread())
            UiThread.getInstance().callSerially(new Runnable()
            {
                public void run()
                {
                    close();
                }
            });
        else
            close();
    }

    private void close()
    {
        // Repeated closes do nothing once the dialog is no longer showing.
        if (showing)
        {
            showing = false;
            UiThread.getInstance().close(this);
        }
    }

    /**
     * Closes the dialog so that its show returns the given command.
     */
    public void closeWith(Command command)
    {
        // Set before dismissing, so the waiting show returns this command.
        result = command;
        dismiss();
    }

    protected void handleCommand(Command command)
    {
        // The listeners run before the result is stored and the dialog closes.
        super.handleCommand(command);
        result = command;
        // With auto-dispose off the dialog stays open and its show keeps waiting.
        if (autoDispose)
            dismiss();
    }

    /**
     * Whether a press outside the dialog closes it.
     */
    public void setModal(boolean modal)
    {
        this.modal = modal;
    }

    public void setAutoDispose(boolean autoDispose)
    {
        this.autoDispose = autoDispose;
    }

    /**
     * Marks the dialog as a menu.
     */
    public void setMenu(boolean menu)
    {
        this.menu = menu;
    }

    /**
     * Style of the title bar.
     */
    public void setTitleStyle(Style style)
    {
        getTitleItem().setUnselectedStyle(style);
    }

    /**
     * Style of the body.
     */
    public void setBodyStyle(Style style)
    {
        getContentPane().setUnselectedStyle(style);
    }

    public void pointerPressed(int x, int y)
    {
        // A press outside closes the dialog without a command, so its show returns null.
        if (modal && !containsPoint(x, y))
        {
            dismiss();
            return;
        }
        super.pointerPressed(x, y);
    }

    /**
     * Keeps the animated icon of a label running while the dialog shows.
     */
    public void startAnimation(Item item)
    {
        // Only a Label whose icon is Paintable is animated; other items are ignored.
        if (item instanceof Label && ((Label) item).getIcon() instanceof Paintable)
            item.getAnimations().add((Paintable) ((Label) item).getIcon());
    }

    public void stopAnimation(Item item)
    {
        if (item instanceof Label && ((Label) item).getIcon() instanceof Paintable)
            item.getAnimations().remove((Paintable) ((Label) item).getIcon());
    }
}
