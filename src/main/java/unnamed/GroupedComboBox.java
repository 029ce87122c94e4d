/*
 * A combo box that keeps a set of chosen items in its list model. Every selectItem call toggles
 * the item in that set, and in an editable box FIRE with the popup open and closing the popup
 * toggle the current selection instead of deleting it. The model passed in is wrapped in a
 * ComboListModel, and the renderer switches to text mode as soon as any String item is present.
 * While the popup is open, the arrow keys only step onto String items and never reach the first or
 * last position.
 */
package unnamed;

import java.util.Vector;
import javax.microedition.lcdui.Canvas;

/* package */ final class GroupedComboBox extends Container {
	private boolean editable;

	private ComboListModel list;

	/* package */ GroupedComboBox(boolean editable) {
		this(null, editable);
	}

	/* package */ GroupedComboBox(ListModel model, boolean editable) {
		setStyleName("ComboBox");
		this.editable = editable;
		setFixedSelection(!editable);
		list = new ComboListModel(model, editable);
		setModel(list);
		ComboRenderer listPopup = new ComboRenderer(list);
		setViewFactory(listPopup);
		// One String anywhere in the model is enough to put the renderer in text mode, and the
		// scan stops at the first one found.
		if (model != null) {
			for (int i = 0; i < model.getSize(); i++) {
				Object item = model.getItem(i);
				if (item instanceof String) {
					listPopup.setTextItems(true);
					break;
				}
			}
		}
		ViewFactory f = getViewFactory();
		if (f instanceof Item) {
			Item it = (Item) getViewFactory();
			it.setStyleName("ComboBoxItem");
			it.getUnselectedStyle().setPadding(1, 1, 1, 1);
			it.getSelectedStyle().setPadding(1, 1, 1, 1);
		}
		Item focusItem = getViewFactory().createDefault();
		if (focusItem != null) {
			focusItem.setStyleName("ComboBoxFocus");
		}
	}

	/* package */ final Vector getChosenItems() {
		if (list != null) {
			// This is the model's own chosen vector, not a copy, so changes made through it show
			// in the box.
			return list.chosen;
		} else {
			return null;
		}
	}

	public final void addItem(Object item) {
		super.addItem(item);
		if (item instanceof String) {
			((ComboRenderer) getViewFactory()).setTextItems(true);
		}
	}

	public final void selectItem(Object item) {
		super.selectItem(item);
		// Selecting an item that is already chosen un-chooses it, because each call toggles.
		list.toggleChosen(item);
	}

	protected final void deleteSelected() {
		// In an editable box nothing is removed; the current selection is toggled in the chosen
		// set instead.
		if (editable) {
			Object item = getSelectedItem();
			list.toggleChosen(item);
		} else {
			super.deleteSelected();
		}
	}

	public final void keyReleased(int keyCode) {
		switch (UiThread.getInstance().getGameAction(keyCode)) {
			// For FIRE an editable box deletes the selection while the popup is open. Other
			// boxes and actions use the default handling.
			case Canvas.FIRE: {
				if (editable) {
					if (isPopupVisible()) {
						deleteSelected();
					}
					repaint();
				} else {
					super.keyReleased(keyCode);
				}
				break;
			}
			default: {
				super.keyReleased(keyCode);
				break;
			}
		}
	}

	protected final void togglePopup() {
		// Visibility is read before any change, so the selection is toggled only when the popup
		// was open on entry. An editable box never opens or closes its popup here.
		boolean wasVisible = isPopupVisible();
		if (!editable) {
			setPopupVisible(!wasVisible);
		}
		if (wasVisible) {
			deleteSelected();
		}
		repaint();
	}

	public final void keyPressed(int keyCode) {
		if (!isPopupVisible()) {
			return;
		}
		int gameAction = UiThread.getInstance().getGameAction(keyCode);
		// With orientation 1, next/previous are RIGHT/LEFT, swapped for right-to-left, and DOWN or
		// UP closes the popup. Otherwise they are DOWN/UP, and LEFT or RIGHT closes it.
		int nextKey = Canvas.RIGHT;
		int prevKey = Canvas.LEFT;
		if (getOrientation() == 1) {
			if (isRightToLeft()) {
				nextKey = Canvas.LEFT;
				prevKey = Canvas.RIGHT;
			}
			if (gameAction == Canvas.DOWN || gameAction == Canvas.UP)
				setPopupVisible(false);
		} else {
			nextKey = Canvas.DOWN;
			prevKey = Canvas.UP;
			if (gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT)
				setPopupVisible(false);
		}
		// Stepping back stops at index 1, so index 0 is never reached. A neighbour that is not a
		// String leaves the index unchanged, but the key still goes to the superclass.
		int currentIndex = list.getSelectedIndex();
		if (gameAction == prevKey) {
			if (currentIndex > 0 && list.getItem(currentIndex - 1) instanceof String) {
				if (currentIndex == 1) {
					return;
				}
				list.scrollDirection = -1;
				currentIndex--;
				list.setSelectedIndex(currentIndex);
			}
		} else if (gameAction == nextKey) {
			if (currentIndex < size() - 1 && list.getItem(currentIndex + 1) instanceof String) {
				// Stepping forward stops at the second-to-last index, so the last item is never
				// reached this way.
				if (currentIndex == size() - 2) {
					return;
				}
				list.scrollDirection = 1;
				currentIndex++;
				list.setSelectedIndex(currentIndex);
			}
		}
		super.keyPressed(keyCode);
		// scrollDirection is nonzero only for the duration of super.keyPressed, so the direction
		// reaches that call and no later one.
		list.scrollDirection = 0;
	}
}
