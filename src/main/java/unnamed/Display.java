package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A toolkit screen: title bar, content pane and soft-key bar. Items go to the content pane;
 * chosen commands go to the command listeners; keys go to the soft keys or the focused item.
 */
public class Display extends LayoutContainer
{
    /**
     * Not final, and isSoftKey compares against their current values. KEY_CENTER_SELECT and
     * KEY_FIRE share -5.
     */
    public static int KEY_LEFT_SOFT = -6;
    public static int KEY_RIGHT_SOFT = -7;
    public static int KEY_RIGHT_SOFT_ALT = -22;
    public static int KEY_BACK = -11;
    public static int KEY_CENTER_SELECT = -5;
    public static int KEY_FIRE = -5;

    /** Set while a combo box popup shows. */
    public static boolean popupOpen;

    public Command menuSelectCommand;
    public Command menuCancelCommand;

    private final Label title;
    private final LayoutContainer contentPane;
    final SoftButtonPanel softButtons;
    private final EventDispatcher commandListeners = new EventDispatcher();
    private final Vector listenerList = new Vector();
    private Command defaultCommand;
    private Command backCommand;
    private Command cancelCommand;
    private Item focused;
    private Item pressedItem;
    private Painter glassPane;
    private Transition transitionIn;
    private Transition transitionOut;
    private int current;
    private int mode;
    private boolean covered;

    /** The screen shown before this one: what a closing dialog or dismiss returns to. */
    Display previous;

    /** Set when something in this screen changed size; the next paint lays it out again. */
    boolean layoutDirty;

    public Display()
    {
        this(null);
    }

    public Display(String titleText)
    {
        super(new BorderLayoutManager());
        initName("Form");
        title = new Label(titleText);
        title.initName("Title");
        title.setAlignment(4);
        contentPane = new LayoutContainer(new FlowLayoutManager());
        contentPane.initName("ContentPane");
        // The content scrolls by default; setLayout with a border layout turns this off.
        contentPane.setScrollable(true);
        Localizer loc = Localizer.getInstance();
        menuSelectCommand = new Command(loc.translate("select", "Select"));
        menuCancelCommand = new Command(loc.translate("cancel", "Cancel"));
        softButtons = new SoftButtonPanel(this);
        // Title North, content Center, soft keys South. The super calls bypass this class's add,
        // which would put them in the content pane.
        super.add("North", title);
        super.add("Center", contentPane);
        super.add("South", softButtons);
    }

    final Label getTitleItem()
    {
        return title;
    }

    public void setTitle(String text)
    {
        title.setText(text);
    }

    public void setShowTitle(boolean show)
    {
        // Adds only when the title has no parent and removes only when it is a child here, so
        // repeated calls change nothing.
        if (show && title.getParent() == null)
            super.add("North", title);
        else if (!show && title.getParent() == this)
            super.remove(title);
    }

    public LayoutContainer getContentPane()
    {
        return contentPane;
    }

    /**
     * Sets the layout of the content pane; a border layout stops the content scrolling.
     */
    public void setLayout(BaseLayoutManager layout)
    {
        // Any other layout leaves scrolling as it is; it does not turn it back on.
        if (layout instanceof BorderLayoutManager)
            contentPane.setScrollable(false);
        contentPane.setLayout(layout);
    }

    public void add(Item item)
    {
        contentPane.add(item);
    }

    public void add(Object constraint, Item item)
    {
        contentPane.add(constraint, item);
    }

    public void remove(Item item)
    {
        contentPane.remove(item);
    }

    public void removeAll()
    {
        contentPane.removeAll();
    }

    public int getComponentCount()
    {
        return contentPane.getComponentCount();
    }

    public Item getComponentAt(int index)
    {
        return contentPane.getComponentAt(index);
    }

    public void setScrollable(boolean scrollable)
    {
        contentPane.setScrollable(scrollable);
    }

    public void addCommand(Command command)
    {
        softButtons.addCommand(command);
    }

    public void removeCommand(Command command)
    {
        softButtons.removeCommand(command);
    }

    /**
     * Adds a listener for the commands of this screen; one already registered is not added again.
     */
    public void setCommandListener(ScreenListener listener)
    {
        // Duplicates are checked through listenerList and null is ignored. Listeners are added,
        // never replaced.
        if (listener != null && !listenerList.contains(listener))
        {
            listenerList.addElement(listener);
            commandListeners.addListener(listener);
        }
    }

    /**
     * A command was chosen: the listeners are told until one consumes it.
     */
    protected void handleCommand(Command command)
    {
        commandListeners.fireCommand(new CommandEvent(command));
    }

    /**
     * Runs a command as a soft key does: perform first, then the listeners if not consumed.
     */
    final void runCommand(Command command, int keyCode)
    {
        CommandEvent e = new CommandEvent(command, keyCode);
        // The command acts first; the listeners hear of it only when it did not consume the event.
        command.perform(e);
        if (!e.isConsumed())
            handleCommand(command);
    }

    public Command getDefaultCommand()
    {
        return defaultCommand;
    }

    public void setDefaultCommand(Command command)
    {
        defaultCommand = command;
    }

    public Command getBackCommand()
    {
        return backCommand;
    }

    public void setBackCommand(Command command)
    {
        backCommand = command;
    }

    public Command getCancelCommand()
    {
        return cancelCommand;
    }

    public void setCancelCommand(Command command)
    {
        cancelCommand = command;
    }

    /**
     * Style of the menu body.
     */
    public Style getMenuStyle()
    {
        return Localizer.getInstance().getStyle("Menu");
    }

    /**
     * A list of the given commands, for the menu dialog.
     */
    public Item createMenu(Vector commands)
    {
        Vector items = new Vector();
        for (int i = 0; i < commands.size(); i++)
            items.addElement(commands.elementAt(i));
        Container list = new Container(new ItemList(items));
        list.setName("CommandList");
        return list;
    }

    /**
     * Shows a menu dialog at the bottom of the screen and returns the command that closed it.
     */
    public Command showDialog(Dialogs menu)
    {
        UiThread ui = UiThread.getInstance();
        // The height is capped at three quarters of the screen, and the top inset puts the menu
        // against the bottom edge. Example: a screen 320 high and a menu wanting 400 give h = 240,
        // top inset 80.
        int h = Math.min(menu.getPreferredHeight(), ui.getDisplayHeight() * 3 / 4);
        return menu.show(Math.max(0, ui.getDisplayHeight() - h), 0, 0, 0, true, true);
    }

    public static SoftButtonPanel getSoftButtons(Dialogs dialog)
    {
        return ((Display) dialog).softButtons;
    }

    /**
     * The command selected in a menu list, or null.
     */
    public static Command getSelectedCommand(Item list)
    {
        if (list instanceof Container)
        {
            Object o = ((Container) list).getSelectedItem();
            if (o instanceof Command)
                return (Command) o;
        }
        return null;
    }

    /**
     * Marks whether a dialog now covers the owner.
     */
    public static void setCovered(Display owner, boolean dialogOnTop)
    {
        owner.covered = dialogOnTop;
        owner.repaint();
    }

    public boolean isLeftHanded()
    {
        return false;
    }

    public boolean isMirrored()
    {
        return false;
    }

    /**
     * Number of soft buttons.
     */
    public int getSoftButtonCount()
    {
        return softButtons.getButtons().length;
    }

    public Button getSoftButton(int index)
    {
        return softButtons.getButtons()[index];
    }

    public int getCurrent()
    {
        return current;
    }

    public void setCurrent(int value)
    {
        current = value;
    }

    public Object getPanel()
    {
        return null;
    }

    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setTransitionIn(Transition transition)
    {
        transitionIn = transition;
    }

    public void setTransitionOut(Transition transition)
    {
        transitionOut = transition;
    }

    /**
     * Painter drawn over the whole screen, or null.
     */
    public void setGlassPane(Painter painter)
    {
        glassPane = painter;
        repaint();
    }

    public Painter getGlassPane()
    {
        return glassPane;
    }

    /**
     * Focuses the item; a container that takes no focus passes it to its first focusable item.
     */
    public void setFocused(Item item)
    {
        // A container that takes no focus hands it to its first visible focusable descendant; with
        // none, the container itself is focused.
        if (item instanceof LayoutContainer && !item.isFocusable())
        {
            Vector v = new Vector();
            collectFocusable((LayoutContainer) item, v);
            if (v.size() > 0)
                item = (Item) v.elementAt(0);
        }
        if (item == focused)
            return;
        // The old item is told it lost focus before the new one is told it gained it.
        if (focused != null)
            focused.focusChanged(false);
        focused = item;
        if (item != null)
        {
            item.focusChanged(true);
            LayoutContainer p = item.getParent();
            // The parent scrolls so the newly focused item is in view.
            if (p != null)
                p.scrollToVisible(item);
        }
        repaint();
    }

    /**
     * Makes this screen current; from any thread.
     */
    protected void show()
    {
        UiThread.getInstance().show(this);
    }

    /**
     * Leaves this screen for the one shown before it.
     */
    public void dismiss()
    {
        if (previous != null)
            previous.show();
    }

    /**
     * Runs each time this screen has become current.
     */
    public void notifyShowCompleted()
    {
    }

    /**
     * Sizes this screen to the display and lays it out.
     */
    void layoutScreen()
    {
        layoutDirty = false;
        UiThread ui = UiThread.getInstance();
        setX(0);
        setY(0);
        setWidth(ui.getDisplayWidth());
        setHeight(ui.getDisplayHeight());
        doLayout();
    }

    final void initFocus()
    {
        // The focus is kept while its item is still on this screen and focusable.
        if (focused == null || focused.getDisplay() != this || !focused.isFocusable())
        {
            Vector v = focusOrder();
            // Cleared first so setFocused neither returns early nor notifies the stale item.
            focused = null;
            if (v.size() > 0)
                setFocused((Item) v.elementAt(0));
        }
    }

    private Vector focusOrder()
    {
        Vector v = new Vector();
        collectFocusable(contentPane, v);
        return v;
    }

    private static void collectFocusable(LayoutContainer c, Vector v)
    {
        // Depth-first in child order. A hidden item hides its whole subtree, and a focusable
        // container comes before its children.
        for (int i = 0; i < c.childCount(); i++)
        {
            Item item = c.childAt(i);
            if (!item.isVisible())
                continue;
            if (item.isFocusable())
                v.addElement(item);
            if (item instanceof LayoutContainer)
                collectFocusable((LayoutContainer) item, v);
        }
    }

    /**
     * Moves the focus for a game action; false when there is nowhere to go.
     */
    private boolean moveFocus(int game)
    {
        boolean forward;
        if (game == Canvas.DOWN || game == Canvas.RIGHT)
            forward = true;
        else if (game == Canvas.UP || game == Canvas.LEFT)
            forward = false;
        else
            return false;
        Item next = null;
        // The item's own next and previous links come first; the collected order is the fallback.
        if (focused != null)
            next = forward ? focused.getNextFocus() : focused.getPreviousFocus();
        if (next == null)
        {
            Vector v = focusOrder();
            if (v.size() == 0)
                return false;
            int i = focused == null ? -1 : v.indexOf(focused);
            // An item outside the order sends the focus to the first one.
            if (i < 0)
                next = (Item) v.elementAt(0);
            else
            {
                int j = forward ? i + 1 : i - 1;
                // No wrap: past either end the key is left for scrolling.
                if (j < 0 || j >= v.size())
                    return false;
                next = (Item) v.elementAt(j);
            }
        }
        setFocused(next);
        return true;
    }

    /**
     * Keys the soft-key bar takes: the soft keys, back, and fire on touch devices.
     */
    private boolean isSoftKey(int keyCode)
    {
        if (keyCode == KEY_LEFT_SOFT || keyCode == KEY_RIGHT_SOFT || keyCode == KEY_RIGHT_SOFT_ALT
                || keyCode == KEY_BACK)
            return true;
        UiThread ui = UiThread.getInstance();
        // On touch devices fire belongs to the soft-key bar, not to the focused item.
        return ui.isTouchEnabled() && ui.getGameAction(keyCode) == Canvas.FIRE;
    }

    public void keyPressed(int keyCode)
    {
        if (isSoftKey(keyCode))
        {
            softButtons.keyPressed(keyCode);
            return;
        }
        int game = UiThread.getInstance().getGameAction(keyCode);
        Item f = focused;
        boolean kept = false;
        if (f != null)
        {
            // Asked before the item handles the key, so the answer reflects the state the key
            // started from, for example a list not yet at its last entry.
            kept = f.keepsKey(game);
            f.keyPressed(keyCode);
        }
        if (!kept && !moveFocus(game))
        {
            // Scrolls the nearest scrollable container, starting from the focused item's parent or
            // the content pane. The step is a quarter of the content height, at least 1; a content
            // pane 200 high gives 50.
            LayoutContainer c = f != null ? f.getParent() : contentPane;
            int step = Math.max(1, contentPane.getHeight() / 4);
            while (c != null && !c.isScrollable())
                c = c.getParent();
            if (c != null && (game == Canvas.UP || game == Canvas.DOWN) && c.scrollBy(game == Canvas.UP ? -step : step))
                repaint();
        }
    }

    public void keyReleased(int keyCode)
    {
        if (isSoftKey(keyCode))
        {
            softButtons.keyReleased(keyCode);
            return;
        }
        Item f = focused;
        // The focused item sees the release before the default command runs.
        if (f != null)
            f.keyReleased(keyCode);
        // Fire runs the default command unless the focused item keeps fire, as a list does.
        if (UiThread.getInstance().getGameAction(keyCode) == Canvas.FIRE && defaultCommand != null
                && (f == null || !f.keepsKey(Canvas.FIRE)))
            runCommand(defaultCommand, keyCode);
    }

    public void pointerPressed(int x, int y)
    {
        Item t = findItemAt(x, y);
        pressedItem = t;
        if (t != null)
        {
            if (t.isFocusable())
                setFocused(t);
            t.pointerPressed(x, y);
        }
    }

    public void pointerDragged(int x, int y)
    {
        if (pressedItem != null)
            pressedItem.pointerDragged(x, y);
    }

    public void pointerReleased(int x, int y)
    {
        // The release goes to the item that got the press, even if the pointer moved off it; the
        // press is then cleared.
        Item t = pressedItem != null ? pressedItem : findItemAt(x, y);
        pressedItem = null;
        if (t != null)
            t.pointerReleased(x, y);
    }

    /**
     * The display changed size.
     */
    protected void sizeChanged(int w, int h)
    {
    }

    /**
     * Paints the screen, then the painter over it.
     */
    public void paintScreen(TranslatedGraphics g)
    {
        paintComponent(g);
        // Painted after the screen, so the glass pane lies on top.
        if (glassPane != null)
            glassPane.paintBackground(g, new Rectangle(getX(), getY(), getWidth(), getHeight()));
    }

    public void invalidate()
    {
        // Marks the screen so its next paint lays it out again.
        layoutDirty = true;
        super.invalidate();
    }

    public void revalidate()
    {
        // Lays out at once instead of waiting for the next paint.
        layoutScreen();
        repaint();
    }
}
