/*
 * Listens for screen commands; any command moves the keyboard's focus to the given button.
 */
package unnamed;

final class CommandListenerAdapter implements ScreenListener {
   private final Button focusTarget;
   private final VirtualKeyboard keyboard;

   CommandListenerAdapter(VirtualKeyboard keyboard, Button focusTarget) {
      this.keyboard = keyboard;
      this.focusTarget = focusTarget;
   }

   public final void onCommand(CommandEvent event) {
      VirtualKeyboard.setFocused(this.keyboard, this.focusTarget);
   }
}
