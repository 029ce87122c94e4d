/*
 * Rebuilds the keys with the current shift state, then puts the text nextModeOf returns for the
 * current mode on the focused button and its command. It then sets fresh in and out transitions
 * and shows the keyboard.
 */
package unnamed;

final class TextInputUpdateTask implements Runnable {
   private final VirtualKeyboard keyboard;

   TextInputUpdateTask(VirtualKeyboard keyboard) {
      this.keyboard = keyboard;
   }

   public final void run() {
      VirtualKeyboard.rebuildKeys(this.keyboard, VirtualKeyboard.isShifted(this.keyboard));
      String text = VirtualKeyboard.nextModeOf(this.keyboard, VirtualKeyboard.getMode(this.keyboard));
      VirtualKeyboard.getFocused(this.keyboard).setText(text);
      VirtualKeyboard.getFocused(this.keyboard).getCommand().setLabel(text);
      this.keyboard.setTransitionOut(Transitions.create());
      this.keyboard.setTransitionIn(Transitions.create());
      this.keyboard.show();
   }
}
