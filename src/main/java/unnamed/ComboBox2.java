package unnamed;

import java.util.Vector;

/* package */ final class ComboBox2 extends Container {
	private boolean editable;

	private ComboListModel list;

	/* package */ ComboBox2(boolean plEditable) {
		this(null, plEditable);
	}

	/* package */ ComboBox2(ListModel plModel, boolean plEditable) {
		setStyleName("ComboBox");
		editable = plEditable;
		// Non-editable boxes keep a fixed selection.
		setFixedSelection(!editable);
		list = new ComboListModel(plModel, plEditable);
		setModel(list);
		ComboRenderer listPopup = new ComboRenderer(list);
		setViewFactory(listPopup);
		// One String among the initial items is enough to put the renderer into text mode.
		if (plModel != null) {
			for (int plCount = 0; plCount < plModel.getSize(); plCount++) {
				Object plItem = plModel.getItem(plCount);
				if (plItem instanceof String) {
					listPopup.setTextItems(true);
					break;
				}
			}
		}
		// The style changes apply only when the renderer is itself an Item.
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

	/* package */ final Vector getItems() {
		if (list != null) {
			return list.items;
		} else {
			return null;
		}
	}

	public final void addItem(Object s) {
		super.addItem(s);
		if (s instanceof String) {
			((ComboRenderer) getViewFactory()).setTextItems(true);
		}
	}

	public final void removeItem(Object s) {
		super.removeItem(s);
		list.removeItem(s);
	}

	protected final void deleteSelected() {
		if (editable) {
			Object s = getSelectedItem();
			list.removeItem(s);
		} else {
			super.deleteSelected();
		}
	}

	public final void keyReleased(int keyCode) {
		switch (UiThread.getInstance().getGameAction(keyCode)) {
			// For action 8 an editable box deletes the selection while the popup is open. Other
			// boxes and actions use the default handling.
			case 8: {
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
		// Only non-editable boxes flip visibility here. If the popup was open before the call, the
		// selected item is deleted.
		boolean z = isPopupVisible();
		if (!editable) {
			setPopupVisible(!z);
		}
		if (z) {
			deleteSelected();
		}
		repaint();
	}

	public final void keyPressed(int keyCode) {
		// Keys are ignored entirely while the popup is hidden.
		if (!isPopupVisible()) {
			return;
		}
		int plKeyState = UiThread.getInstance().getGameAction(keyCode);
		// With orientation 1, next/previous are 5/2, swapped for right-to-left, and 6 or 1 closes
		// the popup. Otherwise they are 6/1, and 2 or 5 closes it.
		int plNextKey = 5;
		int plPrevKey = 2;
		if (getOrientation() == 1) {
			if (isRightToLeft()) {
				plNextKey = 2;
				plPrevKey = 5;
			}
			if (plKeyState == 6 || plKeyState == 1)
				setPopupVisible(false);
		} else {
			plNextKey = 6;
			plPrevKey = 1;
			if (plKeyState == 2 || plKeyState == 5)
				setPopupVisible(false);
		}
		int plCurrentIndex = list.getSelectedIndex();
		if (plKeyState == plPrevKey) {
			// Stepping back moves only onto a String neighbour and stops at index 1, so index 0 is
			// never reached this way.
			if (plCurrentIndex > 0 && list.getItem(plCurrentIndex - 1) instanceof String) {
				if (plCurrentIndex == 1) {
					return;
				}
				list.scrollDirection = -1;
				plCurrentIndex--;
				list.setSelectedIndex(plCurrentIndex);
			}
		} else if (plKeyState == plNextKey) {
			if (plCurrentIndex < size() - 1 && list.getItem(plCurrentIndex + 1) instanceof String) {
				// This is added for the second string in the stack
				if (plCurrentIndex == size() - 2) {
					return;
				}
				list.scrollDirection = 1;
				plCurrentIndex++;
				list.setSelectedIndex(plCurrentIndex);
			}
		}
		super.keyPressed(keyCode);
		// scrollDirection is set only for the duration of super.keyPressed.
		list.scrollDirection = 0;
	}
}
