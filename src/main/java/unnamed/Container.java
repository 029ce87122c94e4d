package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A list: shows the items of a ListModel through a ViewFactory renderer and keeps a selection.
 * Fire or a tap on an item tells the action listeners (source = the list).
 */
public class Container extends Item
{
    /**
     * Model events reach this list through relay, which setModel moves from the old model to the
     * new one.
     */
    private ListModel model;
    private ViewFactory renderer = new ListRenderer();
    private final InputRelay relay = new InputRelay(this);
    /** Action listeners. */
    EventDispatcher actionListeners = new EventDispatcher();
    /** Source of the action events when set. */
    Item parent;
    /** Closes the dialog holding this list when an item is chosen. */
    boolean expanded;
    private int orientation;
    private Object prototype;
    private boolean popupVisible;
    private boolean smoothScroll = true;
    private int fixedSelection;
    private int itemGap;
    private int firstShown;

    public Container()
    {
        this(new ItemList());
    }

    public Container(ListModel model)
    {
        initName("List");
        setModel(model);
    }

    public ListModel getListModel()
    {
        return model;
    }

    public void setModel(ListModel model)
    {
        // The relay leaves the old model first, so that model's events stop reaching this list.
        if (this.model != null)
        {
            this.model.removeModelListener(relay);
            this.model.removeSelectionListener(relay);
        }
        this.model = model;
        // A null model fails here with a NullPointerException, after the old model was already
        // detached.
        model.addModelListener(relay);
        model.addSelectionListener(relay);
        // Scrolling starts over, since the old first index may lie past the end of the new model.
        firstShown = 0;
        invalidate();
        repaint();
    }

    public int size()
    {
        return model.getSize();
    }

    public int getSelectedIndex()
    {
        return model.getSelectedIndex();
    }

    public void setSelectedIndex(int index, boolean scroll)
    {
        model.setSelectedIndex(index);
        repaint();
    }

    public Object getSelectedItem()
    {
        return model.getItem(model.getSelectedIndex());
    }

    public void addItem(Object item)
    {
        model.appendItem(item);
    }

    /**
     * Selects the given item.
     */
    public void selectItem(Object item)
    {
        // Items match by identity or equals, so a null item selects the first null entry. With no
        // match the selection stays.
        for (int i = 0; i < model.getSize(); i++)
        {
            Object o = model.getItem(i);
            if (o == item || (o != null && o.equals(item)))
            {
                setSelectedIndex(i, true);
                return;
            }
        }
    }

    public ViewFactory getViewFactory()
    {
        return renderer;
    }

    public void setViewFactory(ViewFactory renderer)
    {
        this.renderer = renderer;
        invalidate();
        repaint();
    }

    public void addCommandListener(ScreenListener listener)
    {
        actionListeners.addListener(listener);
    }

    public void removeCommandListener(ScreenListener listener)
    {
        actionListeners.removeListener(listener);
    }

    public EventDispatcher getEventListeners()
    {
        return actionListeners;
    }

    public void setSelectionListener(SelectionListener listener)
    {
        // Adds to the current model only; a later setModel leaves this listener on the old model.
        model.addSelectionListener(listener);
    }

    /**
     * 0 vertical, 1 horizontal.
     */
    public int getOrientation()
    {
        return orientation;
    }

    public void setOrientation(int orientation)
    {
        this.orientation = orientation;
        invalidate();
    }

    public void setPrototypeValue(Object value)
    {
        prototype = value;
        invalidate();
    }

    public void setScrollable(boolean scrollable)
    {
    }

    public void setMultiSelect(boolean multiSelect)
    {
    }

    public void setColumns(int fixedSelection)
    {
        this.fixedSelection = fixedSelection;
    }

    public int getSpacing()
    {
        return fixedSelection;
    }

    public void setFixedSelection(boolean fixed)
    {
    }

    public void setSmoothScrolling(boolean smooth)
    {
        smoothScroll = smooth;
    }

    public boolean isSmoothScrolling()
    {
        return smoothScroll;
    }

    public void setItemGap(int gap)
    {
        itemGap = gap;
        invalidate();
    }

    public int getItemGap()
    {
        return itemGap;
    }

    public void setPopupEnabled(boolean enabled)
    {
    }

    public boolean isPopupVisible()
    {
        return popupVisible;
    }

    public void setPopupVisible(boolean visible)
    {
        popupVisible = visible;
    }

    public void setPagerEnabled(boolean enabled)
    {
        setEnabled(enabled);
    }

    public void setPagerVisible(boolean visible)
    {
        setVisible(visible);
        invalidate();
    }

    public boolean isPagerBusy()
    {
        return !isEnabled();
    }

    public void resetPager()
    {
        firstShown = 0;
        model.setSelectedIndex(0);
    }

    /**
     * The model changed.
     */
    public void onDataChanged(int type, int index)
    {
        invalidate();
        repaint();
    }

    /**
     * An item was chosen: tells the action listeners and closes an expanded list's dialog.
     */
    protected void deleteSelected()
    {
        // The source is parent when set, so listeners see the owning item rather than this list.
        actionListeners.fireCommand(new CommandEvent(parent != null ? parent : this));
        // An expanded list closes its dialog with menuSelectCommand, which that dialog's show then
        // returns.
        if (expanded)
        {
            Display d = getDisplay();
            if (d instanceof Dialogs)
                ((Dialogs) d).closeWith(d.menuSelectCommand);
        }
    }

    /**
     * A tap ends: the item under it is chosen.
     */
    protected void togglePopup()
    {
        popupVisible = false;
        deleteSelected();
        repaint();
    }

    private Item cell(int index, boolean selected)
    {
        // Index -1 renders the prototype value in place of a model item.
        Object value = index < 0 ? prototype : model.getItem(index);
        // A fresh cell is made on every call, for measuring as well as painting.
        Item c = renderer.create(this, value, index, selected);
        c.setActiveState(selected);
        return c;
    }

    private int cellWidth(Item c)
    {
        // The gap is counted after every cell, the last one included.
        return c.getPreferredWidth() + itemGap;
    }

    private int cellHeight(Item c)
    {
        return c.getPreferredHeight() + itemGap;
    }

    protected Dimension calcPreferredSize()
    {
        Style s = getStyle();
        int w = 0;
        int h = 0;
        int n = model.getSize();
        // With a prototype, only index -1 is measured, once, and then scaled by the item count
        // below. Otherwise every item is rendered.
        for (int i = prototype != null ? -1 : 0; i < (prototype != null ? 0 : n); i++)
        {
            Item c = cell(i, false);
            if (orientation == 1)
            {
                w += cellWidth(c);
                h = Math.max(h, cellHeight(c));
            }
            else
            {
                w = Math.max(w, cellWidth(c));
                h += cellHeight(c);
            }
        }
        if (prototype != null)
        {
            // Example: vertical, prototype cell 20 high, gap 2, 5 items gives h = 22 * 5 = 110. An
            // empty model gives 0 here.
            if (orientation == 1)
                w *= n;
            else
                h *= n;
        }
        // Padding sides as paint uses them: 0 top, 1 left, 2 bottom, 3 right.
        return new Dimension(w + s.getPadding(false, 1) + s.getPadding(false, 3), h + s.getPadding(false, 0) + s.getPadding(false, 2));
    }

    private boolean canMove(int game)
    {
        int sel = model.getSelectedIndex();
        // Back and forward keys follow the orientation; the other arrows are not kept.
        int back = orientation == 1 ? Canvas.LEFT : Canvas.UP;
        int fwd = orientation == 1 ? Canvas.RIGHT : Canvas.DOWN;
        if (game == back)
            return sel > 0;
        if (game == fwd)
            return sel < model.getSize() - 1;
        // Fire is always kept, so the screen runs no default command on it while this list has
        // focus.
        return game == Canvas.FIRE;
    }

    /**
     * True means the screen neither moves the focus nor scrolls for this key; at either end the
     * key leaves the list.
     */
    boolean keepsKey(int gameAction)
    {
        return canMove(gameAction);
    }

    public void keyPressed(int keyCode)
    {
        int game = UiThread.getInstance().getGameAction(keyCode);
        // Fire is skipped here; the item is chosen when fire is released.
        if (game != Canvas.FIRE && canMove(game))
        {
            int step = (game == Canvas.UP || game == Canvas.LEFT) ? -1 : 1;
            setSelectedIndex(model.getSelectedIndex() + step, true);
        }
    }

    public void keyReleased(int keyCode)
    {
        if (UiThread.getInstance().getGameAction(keyCode) == Canvas.FIRE)
            deleteSelected();
    }

    public void pointerReleased(int x, int y)
    {
        Style s = getStyle();
        // Tap position along the main axis, measured from the inner edge after padding.
        int pos = orientation == 1 ? x - getAbsoluteX() - s.getPadding(false, 1) : y - getAbsoluteY() - s.getPadding(false, 0);
        int n = model.getSize();
        int edge = 0;
        // Cells are walked from the first shown one, adding their extents with gaps, until the tap
        // falls inside one.
        for (int i = firstShown; i < n; i++)
        {
            Item c = cell(i, false);
            edge += orientation == 1 ? cellWidth(c) : cellHeight(c);
            if (pos < edge)
            {
                setSelectedIndex(i, true);
                break;
            }
        }
        // Runs even when the tap missed every cell, and then the current selection is chosen.
        togglePopup();
    }

    protected void paint(TranslatedGraphics g)
    {
        Style s = getStyle();
        int n = model.getSize();
        int sel = model.getSelectedIndex();
        int left = getX() + s.getPadding(false, 1);
        int top = getY() + s.getPadding(false, 0);
        int innerW = getWidth() - s.getPadding(false, 1) - s.getPadding(false, 3);
        int innerH = getHeight() - s.getPadding(false, 0) - s.getPadding(false, 2);
        // Scroll back when the selection lies before the first shown cell; a selection of -1 gives
        // 0.
        if (sel < firstShown)
            firstShown = Math.max(0, sel);
        // Advance the first shown cell until the cells up to the selection fit. Example: vertical,
        // cells 20 high, gap 0, inner height 50, selection 4: cells 0..4 need 100, 1..4 need 80,
        // 2..4 need 60, 3..4 need 40, so firstShown becomes 3.
        while (true)
        {
            int used = 0;
            for (int i = firstShown; i <= sel && i < n; i++)
            {
                Item c = cell(i, false);
                used += orientation == 1 ? cellWidth(c) : cellHeight(c);
            }
            if (used <= (orientation == 1 ? innerW : innerH) || firstShown >= sel)
                break;
            firstShown++;
        }
        int pos = 0;
        // The selected cell is drawn active only while the list has focus.
        boolean focused = hasFocus();
        for (int i = firstShown; i < n; i++)
        {
            Item c = cell(i, i == sel && focused);
            // Each cell takes the full inner extent across the main axis.
            int cw = orientation == 1 ? c.getPreferredWidth() : innerW;
            int ch = orientation == 1 ? innerH : c.getPreferredHeight();
            c.setX(orientation == 1 ? left + pos : left);
            c.setY(orientation == 1 ? top : top + pos);
            c.setWidth(cw);
            c.setHeight(ch);
            c.paintComponent(g);
            pos += (orientation == 1 ? cw : ch) + itemGap;
            // Stops after the first cell that crosses the inner edge; that cell is still painted.
            if (pos > (orientation == 1 ? innerW : innerH))
                break;
        }
    }
}
