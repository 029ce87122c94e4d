package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A label that can be pressed: release tells its listeners (source = the button) and then, when
 * it carries a command and no listener consumed the event, the screen it is on.
 */
public class Button extends Label
{
    private Command command;
    private final EventDispatcher listeners = new EventDispatcher();
    private boolean pressed;

    public Button()
    {
        initName("Button");
        setFocusable(true);
        setAlignment(4);
    }

    /**
     * Label and icon are copied from the command once, so a later setLabel on the command does not
     * change the button.
     */
    public Button(Command command)
    {
        this();
        this.command = command;
        setText(command.getLabel());
        setIcon(command.getIcon());
    }

    public Command getCommand()
    {
        return command;
    }

    public void setImage(ImageAsset image)
    {
        setIcon(image);
    }

    public ImageAsset getImage()
    {
        return getIcon();
    }

    public void addCommandListener(ScreenListener listener)
    {
        listeners.addListener(listener);
    }

    /**
     * These switches are accepted and ignored.
     */
    public void setRolloverEnabled(boolean enabled)
    {
    }

    public void setFocusPainted(boolean painted)
    {
    }

    public void setOpaque(boolean opaque)
    {
    }

    public void setBorderVisible(boolean visible)
    {
    }

    /**
     * The panel this button sits in.
     */
    public Item getView()
    {
        return getParent();
    }

    /**
     * Shows the button pressed.
     */
    public void press()
    {
        pressed = true;
        repaint();
    }

    /**
     * Lets the button go and fires its action.
     */
    public void release()
    {
        pressed = false;
        repaint();
        // Listeners are told first; any of them can consume the event, which keeps the command
        // from reaching the screen.
        CommandEvent e = new CommandEvent(this);
        listeners.fireCommand(e);
        if (!e.isConsumed() && command != null)
        {
            // When the button is not on a display, the command is dropped.
            Display d = getDisplay();
            if (d != null)
                d.handleCommand(command);
        }
    }

    /**
     * Only FIRE is claimed by the button; other game actions are left to the caller.
     */
    boolean keepsKey(int gameAction)
    {
        return gameAction == Canvas.FIRE;
    }

    public void keyPressed(int keyCode)
    {
        if (UiThread.getInstance().getGameAction(keyCode) == Canvas.FIRE)
            press();
    }

    public void keyReleased(int keyCode)
    {
        if (UiThread.getInstance().getGameAction(keyCode) == Canvas.FIRE)
            release();
    }

    public void pointerPressed(int x, int y)
    {
        press();
    }

    /**
     * A release fires only while the button is shown pressed, so a pointer released here after a
     * press elsewhere does nothing.
     */
    public void pointerReleased(int x, int y)
    {
        if (pressed)
            release();
    }

    void paintBackground(TranslatedGraphics g)
    {
        // While the button is pressed, the selected style's background is painted instead of the
        // normal background.
        if (pressed)
        {
            Style s = getSelectedStyle();
            g.setColor(s.getBackgroundColor());
            g.fillRect(getX(), getY(), getWidth(), getHeight(), s.getBackgroundAlpha());
            return;
        }
        super.paintBackground(g);
    }
}
