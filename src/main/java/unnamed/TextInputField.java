package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A framed one-line text field with a cursor. Fire or a tap opens the phone's editor; typed
 * characters are inserted at the cursor. Data listeners hear dataChanged(type, index): 1 inserted,
 * 0 deleted, 2 replaced.
 */
public class TextInputField extends TextBlock
{
    private int cursor;
    private int inputMode;
    private String[] allowedModes;
    /**
     * Default limit of 124 characters; insert refuses text that would pass it.
     */
    private int maxSize = 124;
    private boolean quiet;
    private final EventDispatcher dataListeners = new EventDispatcher();

    public TextInputField()
    {
        super("", 1, 12);
        initName("TextField");
    }

    public void setText(String text)
    {
        super.setText(text);
        // Keeps the cursor inside a shorter new text.
        if (cursor > getText().length())
            cursor = getText().length();
        // insert and deleteBeforeCursor set quiet around their setText, so listeners hear their
        // own event and not a replace.
        if (!quiet)
            dataListeners.fireDataChanged(0, 2);
    }

    public void setCursorPosition(int position)
    {
        cursor = Math.max(0, Math.min(position, getText().length()));
        repaint();
    }

    public int getCursorPosition()
    {
        return cursor;
    }

    /**
     * Inserts at the cursor and moves the cursor past the insertion.
     */
    public void insert(String s)
    {
        String t = getText();
        int at = Math.min(getCursorPosition(), t.length());
        // Text that would overflow is dropped whole, not cut to fit.
        if (t.length() + s.length() > maxSize)
            return;
        quiet = true;
        setText(t.substring(0, at) + s + t.substring(at));
        quiet = false;
        setCursorPosition(at + s.length());
        // Reports the index of the last inserted character, e.g. "ab" inserted at 3 reports 4.
        dataListeners.fireDataChanged(at + s.length() - 1, 1);
    }

    /**
     * Deletes the character before the cursor.
     */
    public void deleteBeforeCursor()
    {
        String t = getText();
        int at = Math.min(getCursorPosition(), t.length());
        // At the start nothing is deleted and no event fires.
        if (at == 0)
            return;
        quiet = true;
        setText(t.substring(0, at - 1) + t.substring(at));
        quiet = false;
        setCursorPosition(at - 1);
        dataListeners.fireDataChanged(at - 1, 0);
    }

    /**
     * True for a field drawn as focused without having the focus.
     */
    public boolean isVirtualInput()
    {
        return false;
    }

    public void setInputMode(int mode)
    {
        inputMode = mode;
    }

    public int getInputMode()
    {
        return inputMode;
    }

    public void setAllowedModes(String[] modes)
    {
        allowedModes = modes;
    }

    public void setMaxSize(int size)
    {
        maxSize = size;
    }

    public int getMaxSize()
    {
        return maxSize;
    }

    public void addDataChangeListener(DataChangeListener listener)
    {
        dataListeners.addListener(listener);
    }

    boolean keepsKey(int gameAction)
    {
        return gameAction == Canvas.FIRE;
    }

    public void keyPressed(int keyCode)
    {
        if (!isEditable())
            return;
        // Codes 32 to 0xFFFE with no game action are typed as characters; 8 and -8 delete
        // backwards.
        if (keyCode >= 32 && keyCode < 0xFFFF && UiThread.getInstance().getGameAction(keyCode) == 0)
            insert(String.valueOf((char) keyCode));
        else if (keyCode == 8 || keyCode == -8)
            deleteBeforeCursor();
    }

    public void keyReleased(int keyCode)
    {
        // Fire acts on release; on press it has a game action, so it is neither typed nor deleted.
        if (UiThread.getInstance().getGameAction(keyCode) == Canvas.FIRE)
            edit();
    }

    /**
     * A tap opens the phone's editor, as fire does.
     */
    public void pointerReleased(int x, int y)
    {
        edit();
    }

    private void edit()
    {
        if (isEditable())
        {
            UiThread.getInstance().requestInput(this, maxSize, inputMode, getText());
            setCursorPosition(getText().length());
        }
    }

    protected void paint(TranslatedGraphics g)
    {
        super.paint(g);
        g.setColor(getCurrentStyle().getForegroundColor());
        g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
        if (hasFocus() || isVirtualInput())
        {
            Style s = getCurrentStyle();
            TextFont f = getFont();
            String t = getText();
            // The cursor sits after the text before it; the clamp keeps substringWidth in range.
            int x = getX() + s.getPadding(isRightToLeft(), 1) + f.substringWidth(t, 0, Math.min(cursor, t.length()));
            int y = getY() + s.getPadding(false, 0);
            g.drawLine(x, y, x, y + f.getHeight());
        }
    }
}
