package unnamed;

final class ChoiceList extends Container {
   ChoiceList(RecipientPanel panel, ListModel model) {
      super(model);
   }

   protected final void onItemSelected() {
      super.onItemSelected();
      int selectedIndex;
      // A negative index means nothing is selected, so nothing is removed.
      if((selectedIndex = this.getSelectedIndex()) >= 0) {
         this.getSelector().removeItem(selectedIndex);
      }

      this.repaint();
   }
}
