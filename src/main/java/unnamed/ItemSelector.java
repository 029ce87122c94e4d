/*
 * Tracks a group of SelectableButtons in which at most one is selected, recorded as an index into
 * items. add links each button back to this group. select and setSelected switch the selection by
 * calling applySelection(false) on the old button and applySelection(true) on the new one.
 */
package unnamed;

import java.util.Vector;

public final class ItemSelector {
    private Vector items = new Vector();
    /**
     * -1 means nothing is selected.
     */
    private int selectedIndex = -1;

    public final void add(SelectableButton item) {
        if(item != null) {
            if(!this.items.contains(item)) {
                this.items.addElement(item);
                // Adding a button that already reports itself selected makes it the group's
                // selection and deselects the previous one.
                if(item.isSelected()) {
                    this.setSelected(this.items.indexOf(item));
                }

                item.setGroup(this);
            }

        }
    }

    public final void select(SelectableButton item) {
        if(item != null) {
            int index;
            // An unknown button is added first, and it is then selected by its new index.
            if((index = this.items.indexOf(item)) < 0) {
                this.add(item);
                index = this.items.indexOf(item);
            }

            this.setSelected(index);
        } else if(this.selectedIndex != -1) {
            // a null item clears the current selection
            if(this.selectedIndex < this.items.size()) {
                ((SelectableButton)this.items.elementAt(this.selectedIndex)).setSelected(false);
            }

            this.selectedIndex = -1;
        }

    }

    private void setSelected(int index) {
        // Indices outside the list throw IllegalArgumentException. Re-selecting the current index
        // does nothing.
        if(index >= 0 && index < this.items.size()) {
            if(this.selectedIndex != index) {
                if(this.selectedIndex != -1) {
                    ((SelectableButton)this.items.elementAt(this.selectedIndex)).applySelection(false);
                }

                ((SelectableButton)this.items.elementAt(index)).applySelection(true);
                this.selectedIndex = index;
            }
        } else {
            throw new IllegalArgumentException("Index out of bounds");
        }
    }
}
