/*
 * Rebuilds the keyboard's keys for its current shift state, then revalidates its layout.
 */
package unnamed;

final class TextInputRefreshTask implements Runnable {
   private final VirtualKeyboard keyboard;

   TextInputRefreshTask(VirtualKeyboard keyboard) {
      this.keyboard = keyboard;
   }

   public final void run() {
      VirtualKeyboard.rebuildKeys(this.keyboard, VirtualKeyboard.isShifted(this.keyboard));
      this.keyboard.revalidate();
   }
}
