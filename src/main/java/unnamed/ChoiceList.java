/*
 * A Container list whose deleteSelected also drops the selected row from its ListModel, skipping
 * that step when nothing is selected.
 */
package unnamed;

final class ChoiceList extends Container {
   ChoiceList(RecipientPanel panel, ListModel model) {
      super(model);
   }

   protected final void deleteSelected() {
      super.deleteSelected();
      int selectedIndex;
      if((selectedIndex = this.getSelectedIndex()) >= 0) {
         this.getListModel().removeItem(selectedIndex);
      }

      this.repaint();
   }
}
