package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/*
 * Control panel residing at the bottom of the screen that contains the 
 * softkey buttons for the current screen.
 * 
 * Throughout this class the concept of a 'command' is used to do something,
 * and the concept of a 'button' to represent the actual displayed button
 * (the view). Touch-enabled devices get three buttons (center, left and
 * right), other devices get two.
 */
final class SoftButtonPanel extends LayoutContainer implements ScreenListener {
    private final Display owner;
    private Button[] buttons; // references to the actual button displays (views)
    private Button leftButton;
    private Button rightButton;
    private Button centerButton;
    private Command[] buttonCommands; // commands associated with each of the buttons
    /**
     * Order matters: addCommand puts new commands at index 0, and on touch devices the owner's
     * cancel command at the end; refreshButtons maps buttons from the end of this list.
     */
    private Vector commands; // the list of active commands specific to the current screen
    /**
     * Null on a screen's own panel. It is set only on the panel of a menu dialog, where it holds
     * the menu content and switches onCommand to its dialog branch.
     */
    private Item currentScreen; // the content shown inside the menu dialog
    private Command menuCommand; // the special menu command for this object
    private Style menuStyle; // style for the Menu.
    private Transition transitionIn, transitionOut; // transitions of the menu dialog
    /**
     * Panel padding captured by setUnselectedStyle and used as the origin of the button style bounds; both
     * stay 0 until setUnselectedStyle runs.
     */
    private int buttonX, buttonY;
    private ViewFactory pendingOverlay; // the overlay to add to the menu content, if any

    /**
     * Initializes a button panel for the specified parent display object.
     * 
     * @param owner the display object that this panel belongs to.
     */
    public SoftButtonPanel(Display owner) {
        this.owner = owner;
        this.commands = new Vector();

        final Theme theme = Localizer.getInstance().getTheme();
        menuStyle = Localizer.getInstance().getStyle("Menu");
        setName("SoftButton");
        this.menuCommand = new Command(Localizer.getInstance().translate("menu", "Menu"), 
            theme.getImages()[2]);
        transitionIn = Transitions.create(1,
            true, 300, true);
        transitionOut = Transitions.create(1, 
            false, 300, true);
        pendingOverlay = null;
        
        // set the LayoutManager according to the input mode
        if (UiThread.getInstance().isTouchEnabled()) {
            // set the LayoutManager
            setLayout(new GridLayoutManager(1, 3));
            // create the buttons
            this.buttons = new Button[] { createButton(), createButton(), createButton() };
            // On touch devices slot 0 is the center button, so it always gets the last command in
            // the list.
            this.centerButton = buttons[0];
            centerButton.setAlignment(4);
            this.leftButton = buttons[1];
            this.rightButton = buttons[2];
            // add the buttons into a rough correct default mapping. Changed below if needed
            if (owner.isLeftHanded()) {
                add(rightButton);
                add(centerButton);
                add(leftButton);
            }
            else {
                add(leftButton);
                add(centerButton);
                add(rightButton);
            }
            // swap the orientation if needed
            if (owner.isMirrored()) {
                Button temp = buttons[1];
                buttons[1] = buttons[2];
                buttons[2] = temp;
            }
        }
        else {
            // set the LayoutManager
            setLayout(new GridLayoutManager(1, 2));
            // create the buttons
            this.buttons = new Button[] { createButton(), createButton() };
            this.centerButton = buttons[0];
            // Without touch the center and left roles share one button, so the fire key presses
            // the left soft button.
            this.leftButton = buttons[0];
            this.rightButton = buttons[1];
            // add the buttons into a rough correct default mapping. Changed below if needed
            if (owner.isLeftHanded()) {
                add(rightButton);
                add(leftButton);
            }
            else {
                add(leftButton);
                add(rightButton);
            }
            // swap the orientation if needed
            if (owner.isMirrored()) {
                Button temp = buttons[0];
                buttons[0] = buttons[1];
                buttons[1] = temp;
            }
        }
        
        // in all cases, do not allow any button to focus on its own, and
        // make the appropriate alignment of each button
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setFocusable(false);
        }
        // The two alignment values are exchanged for left-handed owners.
        if (leftButton != null) {
            // align the soft buttons
            if (owner.isLeftHanded()) {
                leftButton.setAlignment(3);
                rightButton.setAlignment(1);
            }
            else {
                leftButton.setAlignment(1);
                rightButton.setAlignment(3);
            }
        }
        
        // placeholder NULL values for the commands for each of the buttons
        this.buttonCommands = new Command[buttons.length];
    }
    
    /**
     * Refreshes the mapping, label and image for each of the displayed buttons.
     */
    private void refreshButtons() {
        // Slots 0 and 1 are cleared first, so a shorter list leaves no old labels or images on
        // them.
        if (buttons.length > 1) { // there is some kind of button mapped
            // clear the texts and images for now
            buttons[0].setText("");
            buttons[1].setText("");
            buttons[0].setImage(null);
            buttons[1].setImage(null);
            // allocate each command in the LIFO "to be mapped" list
            final int size = commands.size();
            
            if (buttons.length > 2) {
                buttons[2].setText("");
                // the third button is only mapped when there are more than
                // two commands
                if (size > 2) {
                    // Touch example: commands [A, B, C] map slot 0 to C, slot 1 to B and slot 2 to
                    // A. With [A, B, C, D], slot 2 becomes the menu command, and A and B are
                    // reachable only through the menu.
                    if (size > 3) {
                        // force menu
                        buttonCommands[2] = menuCommand;
                    }
                    else {
                        // next oldest command
                        buttonCommands[2] = (Command) commands
                            .elementAt(commands.size() - 3);
                    }
                    // update the button's view
                    buttons[2].setText(buttonCommands[2].getLabel());
                    buttons[2].setImage(buttonCommands[2].getIcon());
                }
                else {
                    buttonCommands[2] = null;
                }
            }
            
            // update the first two buttons' mappings
            if (size > 0) {
                buttonCommands[0] = (Command) commands
                    .elementAt(commands.size() - 1);
                buttons[0].setText(buttonCommands[0].getLabel());
                buttons[0].setImage(buttonCommands[0].getIcon());
                if (size > 1) {
                    // Two-button example: [A, B] maps slot 0 to B and slot 1 to A; [A, B, C] maps
                    // slot 0 to C and slot 1 to the menu command.
                    if ((buttons.length == 2) && (size > 2)) {
                        // force menu
                        buttonCommands[1] = menuCommand;
                    }
                    else {
                        // go with the 2nd element
                        buttonCommands[1] = (Command) commands
                            .elementAt(commands.size() - 2);
                    }
                    // update the button's view
                    buttons[1].setText(buttonCommands[1].getLabel());
                    buttons[1].setImage(buttonCommands[1].getIcon());
                }
                else {
                    buttonCommands[1] = null;
                }
            }
            else {
                buttonCommands[0] = null;
                buttonCommands[1] = null;
            }

            // calcPreferredSize gives the panel zero height while no button shows text or an image.
            // With a single command the panel may have just left zero height, so the owner is laid
            // out again, but only while it is visible.
            if ((size == 1) && owner.isVisible()) {
                // refresh the owner when a single command remains
                owner.revalidate();
            }
            // repaint the panel
            repaint();
        }
    }
    
    /**
     * Handles a button press event, determining what command should be performed.
     * 
     * @param event the softbutton press event detected
     */
    public final void onCommand(CommandEvent event) {
        // A consumed event has already been handled and is ignored.
        if (event.isConsumed()) {
            return;
        }

        // find out what button this is, and query its command.
        // the main screen and the menu dialog content are handled differently.
        final Object cause = event.getSource();
        // A null currentScreen means this panel serves a normal screen; otherwise it is the panel
        // of a menu dialog.
        if (currentScreen == null) {
            // The source is expected to be one of the buttons; the matching slot index selects the
            // command.
            final Button button = (Button) cause;
            for (int i = 0; i < buttons.length; i++) {
                if (button == buttons[i]) {
                    if (buttonCommands[i] == menuCommand) {
                        // make the "Menu" dialog that contains all of
                        // the possible commands
                        // The menu dialog lists every command in the list, including those already
                        // shown on buttons.
                        Dialogs dialog = new Dialogs();
                        dialog.setModal(true);
                        dialog.setTitleStyle(new Style(this.menuStyle));
                        dialog.setMenu(true);
                        dialog.setBodyStyle(new Style(
                            this.owner.getMenuStyle()));
                        // update children styles
                        this.menuStyle.removeListener(dialog.getContentPane());
                        dialog.setTransitionIn(this.transitionIn);
                        dialog.setTransitionOut(this.transitionOut);
                        // create the menu dialog
                        dialog.setLayout(new BorderLayoutManager());
                        dialog.setScrollable(false);

                        // the menu content belongs to the dialog's own soft button panel
                        Display.getSoftButtons(dialog).currentScreen = this.owner.createMenu(this.commands);
                        if ((this.pendingOverlay != null) && 
                            (Display.getSoftButtons(dialog).currentScreen instanceof Container)) {
                            ((Container) Display.getSoftButtons(dialog).currentScreen).setViewFactory(
                                this.pendingOverlay);
                        }
                        dialog.getContentPane().getUnselectedStyle().setMargin(0, 0, 0, 0);
                        dialog.add("Center", Display.getSoftButtons(dialog).currentScreen);

                        // The order of these addCommand calls decides which dialog button each
                        // command lands on, as mapped by refreshButtons.
                        if (UiThread.getInstance().isTouchEnabled()) {
                            dialog.addCommand(this.owner.menuSelectCommand);
                            dialog.addCommand(this.owner.menuCancelCommand);
                        }
                        else {
                            dialog.addCommand(this.owner.menuCancelCommand);
                            if (this.buttons.length > 1) {
                                dialog.addCommand(this.owner.menuSelectCommand);
                            }
                        }
                        // With cancel as both the default and the cancel command, closing the
                        // dialog by either route runs nothing.
                        dialog.setDefaultCommand(this.owner.menuCancelCommand);
                        dialog.setCancelCommand(this.owner.menuCancelCommand);
                        
                        // let the menu content report to the dialog's soft button panel
                        if (Display.getSoftButtons(dialog).currentScreen instanceof Container) {
                            ((Container) Display.getSoftButtons(dialog).currentScreen).addCommandListener(
                                (ScreenListener) Display.getSoftButtons(dialog));
                        }

                        // do the command for the content of the menu
                        Command dialogCommand = this.owner.showDialog(dialog);
                        if (dialogCommand != this.owner.menuCancelCommand) {
                            // Select runs the item currently selected in the menu content, if
                            // there is one.
                            if (dialogCommand == this.owner.menuSelectCommand) {
                                dialogCommand = Display.getSelectedCommand(
                                    Display.getSoftButtons(dialog).currentScreen);
                                if (dialogCommand != null) {
                                    dialogCommand.perform(
                                        new CommandEvent(dialogCommand));
                                }
                            }
                            else {
                                // forward the command chosen in the dialog
                                Localizer.getInstance().getTheme();
                                if (dialogCommand != null) {
                                    dialogCommand.perform(new CommandEvent(dialogCommand));
                                }
                            }
                            // notify the main display screen
                            if (dialogCommand != null) {
                                this.owner.handleCommand(dialogCommand);
                            }
                        }
                        // clean up the listener registration if needed.
                        if (Display.getSoftButtons(dialog).currentScreen instanceof Container) {
                            ((Container) Display.getSoftButtons(dialog).currentScreen).removeCommandListener(
                                Display.getSoftButtons(dialog));
                        }
                        final Display global = UiThread.getInstance().getCurrent();
                        // The dialog is disposed only when the owner is the current display again.
                        // Otherwise the owner is told whether a dialog now covers it.
                        if (global == this.owner) {
                            dialog.dismiss();
                        }
                        else {
                            Display.setCovered(this.owner, global instanceof Dialogs);
                        }
                    }
                    else if (buttonCommands[i] != null) {
                        // do the command, telling it that no further action is needed
                        // unless the command argues
                        final CommandEvent arg = new CommandEvent(buttonCommands[i]);
                        // The owner is told only when the command left the event unconsumed.
                        buttonCommands[i].perform(arg);
                        if (!arg.isConsumed()) {
                            // notify the main display screen
                            owner.handleCommand(buttonCommands[i]);
                        }
                    }
                    return;
                }
            }
            // A source that matches no slot is ignored.
            return;
        }
        else if (cause instanceof Button) {
            // pass the button's command to the enclosing menu dialog
            for (int i = 0; i < buttons.length; i++) {
                if (cause == buttons[i]) {
                    LayoutContainer sub = currentScreen.getParent();
                    while (sub != null) {
                        if (sub instanceof Dialogs) {
                            ((Dialogs) sub).closeWith(buttonCommands[i]);
                            return;
                        }
                        // otherwise continue looking - go one level up
                        sub = sub.getParent();
                    }
                }
            }
        }
        // pass the content's selected command to the enclosing menu dialog
        final Command result = Display.getSelectedCommand(currentScreen);
        LayoutContainer sub = currentScreen.getParent();
        while (sub != null) {
            if (sub instanceof Dialogs) {
                ((Dialogs) sub).closeWith(result);
                return;
            }
            // otherwise continue looking - go one level up
            sub = sub.getParent();
        }
    }
    
    /**
     * Convenience method for creating a standard-configuration button.
     * 
     * @return the button instance, set with common soft button properties.
     */
    private Button createButton() {
        Button button = new Button();
        // Every button reports to this panel, which is why onCommand compares the source with
        // the button slots.
        button.addCommandListener((ScreenListener) this); // report clicks to this panel
        
        // disable some of the decoration for this class of button
        button.setRolloverEnabled(false);
        button.setFocusPainted(false);
        button.setOpaque(true);
        
        // Called from the constructor, so buttonX and buttonY are still 0 here.
        initButton(button);

        return button;
    }
    
    /**
     * Convenience method for initializing a specific button element to the
     * correct dimensions. 
     * 
     * @param button the button to initialize.
     */
    private void initButton(Button button) {
        // One style instance serves as both the unselected and the selected style, so changing one
        // changes the other.
        Style picture = new Style(getStyle());
        button.setUnselectedStyle(picture);
        button.setSelectedStyle(picture);
        
        picture.setBackgroundImage(null);
        picture.setBorder(null);
        picture.setBackgroundMode((byte) 1);
        
        final int minw = 2;
        final int minh = 2;
        // The origin comes from the padding captured in setUnselectedStyle; the minimum size is 2 by 2.
        picture.setMargin(buttonX, buttonY, minw, minh);
        picture.setTransparency(0);
    }
    
    /**
     * Padding at index 0 and 2 must be read before it is zeroed. It must be zeroed before the
     * superclass applies the style, so it is not applied to the panel as well as to the buttons.
     */
    public final void setUnselectedStyle(Style style) {
        // move the panel's own padding over to the buttons
        buttonX = style.getPadding(false, 0);
        buttonY = style.getPadding(false, 2);
        style.setPadding(0, 0, true);
        style.setPadding(2, 0, true);
        super.setUnselectedStyle(style);
        // buttons is null until the constructor has created them.
        if ( buttons != null) {
            for (int i = 0; i < buttons.length; i++) {
                initButton(buttons[i]);
            }
        }
    }

    /**
     * Example: with no commands all labels and images are cleared, so the panel takes zero height.
     */
    protected final Dimension calcPreferredSize() {
        final Dimension size;
        if (buttons.length > 1) {
            size = super.calcPreferredSize();
            // if the softbutton panel has no label, nor any image set, 
            // then hide its actual size
            if (((buttons[0].getText() == null) || 
                (buttons[0].getText().equals(""))) &&
                ((buttons[1].getText() == null) || 
                (buttons[1].getText().equals(""))) &&
                (buttons[0].getImage() == null) &&
                (buttons[1].getImage() == null) &&
                ((buttons.length < 3) || 
                (((buttons[2].getText() == null) || 
                (buttons[2].getText().equals(""))) &&
                (buttons[2].getImage() == null)))) {
                size.setHeight(0);
            }
        }
        else {
            size = super.calcPreferredSize();
        }
        return size;
    }
    
    /**
     * Returns the buttons managed by this panel (three on touch devices,
     * two otherwise).
     * 
     * @return the array of button instances that this panel is managing.
     */
    public final Button[] getButtons() {
        return buttons;
    }

    public final String getName() {
        return "SoftButton";
    }
    
    /**
     * Adds a command at the front of the command list. 
     * 
     * @param command the command to add. If the command already exists in the
     * list, it is not added.
     */
    public final void addCommand(Command command) {
        // contains compares with equals, so a command equal to one already present is not added
        // again.
        if (commands.contains(command)) {
            return;
        }
        // Applies on touch devices only. Appended last, the cancel command maps to slot 0, the
        // center button.
        if ((buttons.length > 2) && (command == owner.getCancelCommand())) {
            // put cancels at the end
            commands.addElement(command);
        }
        else {
            // normal objects go to the 'top' of the queue
            commands.insertElementAt(command, 0); // add the command to map
        }
        refreshButtons(); // update the mapped commands
    }
    
    /**
     * Returns the command object at the specified index.
     * 
     * @param i the specified index to query
     * @return the identified command reference.
     */
    public final Command getCommand(int i) {
        // Throws ArrayIndexOutOfBoundsException for an index outside 0 to commandCount() - 1.
        return (Command) commands.elementAt(i);
    }
    
    /**
     * Returns the number of commands in this panel.
     * 
     * @return the number of commands available
     */
    public final int commandCount() {
        return commands.size();
    }

    /**
     * Adds a command at the specified position.
     * 
     * @param command the command to add
     * @param i the position to add the command
     */
    public final void insertCommand(Command command, int i) {
        // i must lie between 0 and commandCount(). Inserting at 0 acts like addCommand, but
        // without the cancel rule.
        if (commands.contains(command)) {
            return;
        }
        commands.insertElementAt(command, i);
        refreshButtons(); // update the mapped commands
    }
    
    /**
     * Removes all of the current command mappings.
     */
    public final void clearCommands() {
        commands.removeAllElements();
        refreshButtons(); // update the mapped commands
    }
    
    /**
     * Removes a currently mapped command from the list.
     * 
     * @param command the command to remove. Must be the identical 
     * object reference. Not just a matching value.
     */
    public final void removeCommand(Command command) {
        // removeElement removes the first equal element. An absent command is ignored, but the
        // buttons are still refreshed.
        commands.removeElement(command);
        refreshButtons(); // update the mapped commands
    }

    /**
     * Triggers the associated button when the user presses down on the hardware
     * soft buttons, and also when the fire key is pressed.
     * 
     * @param keyCode the intercepted key code
     */
    public final void keyPressed(int keyCode) {
        // Hardware soft keys do nothing while the list is empty.
        if (commands.size() > 0) {
            if (keyCode == Display.KEY_LEFT_SOFT) {
                if (leftButton != null) {
                    leftButton.press();
                }
                return;
            }
            else if ((keyCode == Display.KEY_RIGHT_SOFT) ||
                (keyCode == Display.KEY_RIGHT_SOFT_ALT)) {
                if (rightButton != null) {
                    rightButton.press();
                }
                return;
            }
            else {
                int action = UiThread.getInstance().getGameAction(keyCode);
                // The FIRE game action presses the center button, which on non-touch devices is
                // the left soft button.
                if (action == Canvas.FIRE) {
                    centerButton.press();
                }
            }
        }
    }
    
    /**
     * Handles key release actions for the soft buttons, and also navigation
     * and other keys.
     * Performs the assigned command when a hardware button is released.
     * 
     * @param keyCode the handled key code
     */
    public final void keyReleased(int keyCode) {
        
        // start by seeing if the softkeys are set for a command, and
        // update their unpressed states.
        if (commands.size() > 0) {
            // While commands exist, releasing a soft key returns here and never reaches the back
            // and select shortcuts.
            if (keyCode == Display.KEY_LEFT_SOFT) {
                if (leftButton != null) {
                    leftButton.release();
                }
                return;
            }
            else if ((keyCode == Display.KEY_RIGHT_SOFT) ||
                (keyCode == Display.KEY_RIGHT_SOFT_ALT)) {
                if (rightButton != null) {
                    rightButton.release();
                }
                return;
            }
            else {
                int action = UiThread.getInstance().getGameAction(keyCode);
                // A key with the FIRE game action returns here while commands exist, so it does
                // not also trigger the default command.
                if (action == Canvas.FIRE) {
                    centerButton.release();
                    return;
                }
            }
        }
        
        // shortcut for the back and select keys
        Command command = null;
        // This is also reached with an empty list, so back and select still work when no buttons
        // are mapped.
        if (keyCode == Display.KEY_BACK) {
            command = owner.getBackCommand();
        }
        else if ((keyCode == Display.KEY_CENTER_SELECT) || 
            (keyCode == Display.KEY_FIRE)) {
            command = owner.getDefaultCommand();
        }
        
        if (command != null) {
            // The key code travels with the event; the owner is notified only when the command
            // left it unconsumed.
            final CommandEvent arg = new CommandEvent(command, keyCode);
            command.perform(arg);
            // check for a continuing command
            if (!arg.isConsumed()) {
                // notify the main display screen
                owner.handleCommand(command);
            }
        }
    }
    
    public final void reset() {
        // refresh the menu style
        super.reset();
        // A locally modified menu style keeps its changes and takes in the theme's values;
        // otherwise the theme's style replaces it.
        if (menuStyle.isModified()) {
            menuStyle.merge(Localizer.getInstance().getStyle("Menu"));
        }
        else {
            menuStyle = Localizer.getInstance().getStyle("Menu");
        }
        // reset a container holding the pending overlay
        if (pendingOverlay != null) {
            // The temporary container only serves to reset the pending overlay and is then
            // dropped.
            final Container overlay = new Container();
            overlay.setViewFactory(pendingOverlay);
            overlay.reset();
        }
        
        // Rebuilds each button style from the panel's current style, so theme changes reach the
        // buttons.
        for (int i = 0; i < buttons.length; i++) {
            initButton(buttons[i]);
        }
        revalidate();
    }
}
