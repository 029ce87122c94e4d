package unnamed;

/**
 * Keyboard-side field that mirrors its text and cursor into nativeInput.
 */
final class VkbTextInput extends TextInputField {
   private final TextInputField nativeInput;

   VkbTextInput(VirtualKeyboard keyboard, TextInputField nativeInput) {
      this.nativeInput = nativeInput;
   }

   public final boolean isVirtualInput() {
      return true;
   }

   public final String getName() {
      return "VKBTextInput";
   }

   /**
    * The deletion runs first, so nativeInput receives the text and cursor it leaves.
    */
   public final void deleteBeforeCursor() {
      super.deleteBeforeCursor();
      this.nativeInput.setText(this.getText());
      this.nativeInput.setCursorPosition(this.getCursorPosition());
   }

   public final void setCursorPosition(int position) {
      super.setCursorPosition(position);
      // May be called from the super constructor, before nativeInput is set
      if(this.nativeInput != null && this.nativeInput.getText().length() >= position) {
         // For example, a native text of length 3 accepts positions 0 to 3.
         this.nativeInput.setCursorPosition(position);
      }

   }

   public final void setText(String text) {
      super.setText(text);
      // This is the same guard as for the cursor: nativeInput is still null during super
      // construction.
      if(this.nativeInput != null) {
         this.nativeInput.setText(text);
      }

   }
}
