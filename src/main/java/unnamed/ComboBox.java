/*
 * A single-column, single-select list that is not scrollable and shows its current choice. It
 * opens its full list in a modal popup dialog when the fire key is released, or when the pointer
 * is released while the box is expanded. showPopup builds a list that shares this box's model and
 * places it above or below the box, depending on where the selection sits on screen. It then acts
 * on the command that popup.show returns, and a cancel puts back the index that was selected
 * before the popup opened. Painting and preferred size come from the current theme.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class ComboBox extends Container {

  private static boolean defaultPopupCommands = true;
  /**
   * Whether the popup gets select and cancel commands, copied from the static default when the box
   * is built. It also decides whether Display.popupOpen is raised while the popup shows.
   */
  private boolean popupCommands = defaultPopupCommands;

  public ComboBox () {
    this(new ItemList());
  }

  private ComboBox (ListModel model) {
    super(model);

    super.setName("ComboBox");
    ((ListRenderer)super.getViewFactory()).setNumbered(false);
    setScrollable(false);
    setMultiSelect(false);
    setColumns(1);

    
    ViewFactory factory = getViewFactory();
    if (factory instanceof Item)
      ((Item)getViewFactory()).setName("ComboBoxItem");
    Item freeFocus = null;
    if ((freeFocus = getViewFactory().createDefault()) != null)
    	freeFocus.setName("ComboBoxFocus");
  }

  /**
   * Applies the same suffixes as the constructor for the new name: "Size" gives "SizeItem" for an
   * Item view factory and "SizeFocus" for its default item.
   */
  public final void setName (String name) {
    super.setName(name);

    ViewFactory factory = getViewFactory();
    if (factory instanceof Item)
      ((Item)getViewFactory()).setName(name + "Item");
    Item freeFocus = null;
    if ((freeFocus = getViewFactory().createDefault()) != null)
    	freeFocus.setName(name + "Focus");
  }

  protected final void onShow () {
    /* ignore */
  }

  protected final Rectangle getModel () {
    return getBounds();
  }

  public final void selectIndex (int index) {
    super.setSelectedIndex(index, false);
  }

  /**
   * The scroll argument is ignored, and false is always passed on.
   */
  public final void setSelectedIndex (int index, boolean scroll) {
    super.setSelectedIndex(index, false);
  }

  public final void onItemsChanged (int[] indexes, int[] items) {
  }

  public final void onSelectionRemoved (int[] indexes, int[] items) {
  }

  protected final void showPopup () {
    Dialogs popup = new Dialogs(getName() + "Popup", "");
    popup.setModal(true);

    popup.setTransitionIn(Transitions.create());
    popup.setTransitionOut(Transitions.create());
    popup.setLayout(new BorderLayoutManager());

    Container list = createPopupList();
    // The popup list takes this box's action listeners and has this box as its parent.
    list.actionListeners = actionListeners;
    list.parent = this;
    popup.add("Center", list);

    Display display = getDisplay();
    list.getEventListeners().removeListener(null);

    Style contentMargins = popup.getContentPane().getMargins();

    // For example, with a box 80 wide, a list 100 wide and a theme margin of 10, the width is 110,
    // which is then cut to 100 on a screen 100 wide.
    int popupWidth = Math.max(getWidth(), list.getPreferredWidth())
    		+ Localizer.getInstance().getTheme().getPopupMargin();
    int screenWidth = display.getContentPane().getWidth();
    popupWidth = Math.min(popupWidth, screenWidth);

    int popupHeight = popup.getContentPane().getPreferredHeight()
    		+ contentMargins.getPadding(false, 0) + contentMargins.getPadding(false, 2);
    int popupX = 0, popupY = 0;

    int selectedY = getSelectionY();

    int screenHeight = display.getHeight();
    // With more than one soft button, the height and top and bottom margins of the panel holding
    // the first soft button are removed from the usable height.
    if (display.getSoftButtonCount() > 1) {
    	Item main = display.getSoftButton(0).getView();
    	screenHeight -= main.getHeight();
    	Style	margins = main.getMargins();
    	screenHeight -= margins.getMargin(0) + margins.getMargin(2);
    }
    /* Space left above the popup; popupY is the space left below it. */
    int popupTop;
    // For example, with a usable height of 300 and a popup height of 100, a selection at y 200
    // gives popupY 100 and popupTop 100. A selection at y 50 in a box 20 high gives popupTop 70
    // and popupY 130. A popup that does not fit gets popupTop 0 and keeps popupY at 0.
    if (popupHeight < screenHeight) {
    	if (selectedY > screenHeight / 2) {
    		popupY = screenHeight - selectedY;
    		popupTop = selectedY - popupHeight;
    	} else {
    		popupTop = selectedY + getHeight();
    		popupY = screenHeight - popupTop - popupHeight;
    	}
    } else {
    	popupTop = 0;
    }

    popupX = getX();
    // xDiff is the space to the right of the popup. For example, with a display 240 wide, x 180
    // and width 100, xDiff is -40, so the popup shifts to x 140 and xDiff becomes 0.
    int xDiff = display.getWidth() - popupX - popupWidth;
    if (xDiff < 0) {
    	popupX += xDiff;
    	xDiff = 0;
    }
    list.expanded = true;

    popup.setDefaultCommand(popup.menuCancelCommand);
    popup.setScrollable(false);

    // Commands are added only when popupCommands is set, and their order is reversed for
    // right-to-left.
    if (popupCommands)
      if (UiThread.getInstance().isRightToLeft()) {
        popup.addCommand(popup.menuSelectCommand);
        popup.addCommand(popup.menuCancelCommand);
      } else {
        popup.addCommand(popup.menuCancelCommand);
        popup.addCommand(popup.menuSelectCommand);
      }

    // The index is saved before the popup opens so that a cancel can restore it. The display layer
    // is set to 0 while the popup shows and is restored after it closes.
    int selectedIndex = getSelectedIndex();
    int previousLayer = display.getCurrent();
    display.setCurrent(0);
    Display.popupOpen = popupCommands;
    Command result = popup.show(Math.max(popupTop, 0), Math.max(popupY, 0), Math.max(popupX, 0), Math.max(xDiff, 0), false, true);
    // Cleared after the popup closes, whatever popupCommands held.
    Display.popupOpen = false;
    display.setCurrent(previousLayer);

    if (result == popup.menuCancelCommand)
      super.setSelectedIndex(selectedIndex, false);
  }

  /**
   * Not final, so a subclass can supply a different popup list. The list shares this box's list
   * model and view factory and gets its name from this box's name with a "List" suffix.
   */
  protected Container createPopupList () {
    Container list = new Container(this.getListModel());
    list.setSmoothScrolling(isSmoothScrolling());
    list.setColumns(getSpacing());
    list.setViewFactory(getViewFactory());
    list.setItemGap(getItemGap());
    list.setName(getName() + "List");
    return list;
  }
  
  /**
   * Keys other than fire are passed to the superclass's keyPressed, not to keyReleased.
   */
  public final void keyReleased (int key) {
	    int gameAction = UiThread.getInstance().getGameAction(key);
	    if (gameAction == Canvas.FIRE) {
	    	showPopup();
	    }
		else {
		    super.keyPressed(key);
		}
	}

  public final void pointerPressed (int x, int y) {

  }

  /**
   * pointerPressed does nothing, so the popup opens only on release, and only while isExpanded is
   * true.
   */
  public final void pointerReleased(int x, int y) {
    if (isExpanded())
      showPopup();
  }

  public final void paint(TranslatedGraphics graphics) {
	  Localizer.getInstance().getTheme().paint(graphics, this);
  }

  protected final Dimension calcPreferredSize() {
	  return Localizer.getInstance().getTheme().getPreferredSize(this);
  }

  public final int getKind() {
    return 2;
  }
}
