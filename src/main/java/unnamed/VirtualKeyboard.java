/*
 * An on-screen keyboard dialog that edits a copy of a TextInputField's text and writes it back on
 * OK or T9. attachTo captures the target, locks it read-only, registers four layouts and six
 * special keys, and builds rows; buildKeyRows turns the current mode's layout into sized Buttons.
 * Presses come back through handleCommand, keyed by command priority, and mode or shift changes
 * rebuild rows later on the UI thread. dismiss restores the original text unless the edit was
 * committed, returns the target's editable state and resets the mode.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public class VirtualKeyboard extends Dialogs {
   /**
    * Both transitions are shared by every instance; sizeChanged swaps in a plain one and show puts
    * transitionOut back.
    */
   private static Transition transitionIn = Transitions.create(1, true, 500);
   private static Transition transitionOut = Transitions.create(1, false, 500);
   private static String[][] lettersLayout = new String[][]{{"q", "w", "e", "r", "t", "y", "u", "i", "o", "p"}, {"a", "s", "d", "f", "g", "h", "j", "k", "l"}, {"$Shift$", "z", "x", "c", "v", "b", "n", "m", "$Delete$"}, {"$Mode$", "$T9$", "$Space$", "$OK$"}};
   private static String[][] digitsLayout = new String[][]{{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"*", "0", "#"}, {"$Mode$", "$Space$", "$Delete$", "$OK$"}};
   private static String[][] symbolsLayout = new String[][]{{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"}, {"-", "/", ":", ";", "(", ")", "$", "&", "@"}, {".", ",", "?", "!", "'", "\"", "$Delete$"}, {"$Mode$", "$Space$", "$OK$"}};
   private static String[][] extraSymbolsLayout = new String[][]{{"[", "]", "{", "}", "#", "%", "^", "*", "+", "="}, {"_", "\\", "|", "~", "<", ">", "\u00a3", "\u00a5"}, {":-0", ";-)", ":-)", ":-(", ":P", ":D", "$Delete$"}, {"$Mode$", "$Space$", "$OK$"}};
   /**
    * Static, so it is shared by all instances; attachTo re-registers the same four layouts by mode
    * name on every call.
    */
   private static Hashtable layouts = new Hashtable();
   /**
    * The order sets the Mode key cycle used by nextMode: ABC, then .,123, then 123, then .,?, then
    * back to ABC.
    */
   private static String[] modeNames = new String[]{"ABC", ".,123", "123", ".,?"};
   private String mode = modeNames[0];
   private String[] modes = modeNames;
   private TextInputField textEditor;
   private LayoutContainer keyPanel = new LayoutContainer(new BoxLayout(2));
   private TooltipController tooltip = new TooltipController(this);
   private boolean shifted = false;
   private Button focusedKey;
   /**
    * Maps special key names to template Buttons whose space property is a percent of freeWidth, or
    * -1 to stretch over the leftover row width.
    */
   private Hashtable specialKeys = new Hashtable();
   private TextInputField target;
   private boolean syncTarget = true;
   private String originalText;
   private boolean targetWasEditable = false;
   private static boolean useGlassPane = true;
   private boolean committed;

   public VirtualKeyboard() {
      this.setLayout(new BorderLayoutManager());
      this.getContentPane().setName("VKB");
      this.setAutoDispose(false);
      this.setFocusable(true);
      this.setTransitionIn(transitionIn);
      this.setTransitionOut(transitionOut);
      if(useGlassPane) {
         this.setGlassPane(this.tooltip);
      }

   }

   /**
    * attachTo must run before the keyboard is shown: it saves the target's text and editable state
    * for dismiss, then builds an editor limited to ABC input and seeded with the target's text,
    * cursor, input mode and max size.
    */
   public final void attachTo(TextInputField target) {
      this.target = target;
      this.removeAll();
      this.committed = false;
      this.targetWasEditable = target.isEditable();
      target.setEditable(false);
      this.originalText = target.getText();
      this.textEditor = new VkbTextInput(this, target);
      this.textEditor.setText(this.originalText);
      this.textEditor.setCursorPosition(target.getCursorPosition());
      this.textEditor.setInputMode(target.getInputMode());
      this.textEditor.setAllowedModes(new String[]{"ABC"});
      this.textEditor.setMaxSize(target.getMaxSize());
      this.registerLayout("ABC", lettersLayout);
      this.registerLayout(".,123", symbolsLayout);
      this.registerLayout(".,?", extraSymbolsLayout);
      this.registerLayout("123", digitsLayout);
      this.registerSpecialKey("Shift", new Command("SH", 4), 15);
      this.registerSpecialKey("Delete", new Command("Del", 2), 15);
      this.registerSpecialKey("T9", new Command("T9", 7), 15);
      // The Mode key is labelled with the mode it switches to, for example .,123 while in ABC.
      Command modeCommand = new Command(this.nextMode(this.mode), 3);
      this.registerSpecialKey("Mode", modeCommand, -1);
      this.registerSpecialKey("Space", new Command("Space", 6), 50);
      Command okCommand = new Command("Ok", 5);
      this.registerSpecialKey("OK", okCommand, -1);
      this.add("North", this.textEditor);
      this.keyPanel.getStyle().setPadding(0, 0, 0, 0);
      this.add("Center", this.keyPanel);
      this.buildKeyRows(this.shifted);
      this.textEditor.setEditable(false);
      this.setRightToLeftAll(false);
   }

   public final void showSouthPanel() {
      super.showAt("South", true);
   }

   /**
    * Key widths were computed from the old display width; on a resize the keyboard closes with
    * Transitions.create() in place of the normal out transition.
    */
   protected final void sizeChanged(int width, int height) {
      if(this.syncTarget) {
         this.setTransitionOut(Transitions.create());
         this.dismiss();
      }

   }

   /**
    * Columns come from the longest row, and every key gets an equal share of the width left after
    * margins. Example: display 240 with zero pane padding and margin, keyMargin 2 and a 10-key row
    * give freeWidth 220 and keyWidth 22; in the bottom ABC row T9 (15) takes 33 and Space (50)
    * takes 110, so remaining is 240 - 35 - 112 = 93, and Mode and OK, both -1, get 46 each,
    * assuming their natural widths are smaller.
    */
   private void buildKeyRows(boolean upperCase) {
      this.keyPanel.removeAll();
      int longestRow = 0;
      String[][] rows = (String[][])layouts.get(this.mode);

      for(int row = 1; row < rows.length; ++row) {
         if(rows[row].length > rows[longestRow].length) {
            longestRow = row;
         }
      }

      int columns = rows[longestRow].length;
      // The sample button is used only to measure the margins a VKBButton adds at sides 1 and 3.
      Button sample = this.createButton(new Command("dummy"), 0);
      int keyMargin = sample.getStyle().getMargin(sample.isRightToLeft(), 1) + sample.getStyle().getMargin(sample.isRightToLeft(), 3);
      int availableWidth = UiThread.getInstance().getDisplayWidth() - this.getContentPane().getStyle().getPadding(false, 1) - this.getContentPane().getStyle().getPadding(false, 3) - this.getContentPane().getStyle().getMargin(false, 1) - this.getContentPane().getStyle().getMargin(false, 3);
      int freeWidth = availableWidth - columns * keyMargin;
      int keyWidth = freeWidth / columns;

      for(int row = 0; row < rows.length; ++row) {
         int remaining = availableWidth;
         LayoutContainer rowPanel;
         (rowPanel = new LayoutContainer(new BoxLayout(1))).getStyle().setMargin(0, 0, 0, 0);
         Vector stretchKeys = new Vector();

         for(int col = 0; col < rows[row].length; ++col) {
            String label;
            Button key;
            // Labels wrapped in '$' name special keys.
            if((label = rows[row][col]).startsWith("$") && label.endsWith("$") && label.length() > 1) {
               // A name missing from specialKeys leaves command null and width 0, giving an
               // invisible button that joins the stretch list.
               Button template = (Button)this.specialKeys.get(label.substring(1, label.length() - 1));
               Command command = null;
               int width = 0;
               if(template != null) {
                  command = template.getCommand();
                  int space;
                  if((space = ((Integer)template.getProperty("space")).intValue()) != -1) {
                     width = freeWidth * space / 100;
                  }
               }

               key = this.createKey(command, width, "VKBSpecialButton");
               // Width 0 means the key had space -1 or no template, so its width waits until the
               // row's leftover is known.
               if(width != 0) {
                  remaining -= key.getPreferredWidth() + keyMargin;
               } else {
                  stretchKeys.addElement(key);
               }
            } else {
               if(upperCase) {
                  label = label.toUpperCase();
               }

               key = this.createButton(new Command(label, 1), keyWidth);
               key.setProperty("glasspane", "true");
               remaining -= key.getPreferredWidth() + keyMargin;
            }

            // removeAll above discarded the old buttons, so focusedKey is re-pointed at a new
            // button whose command priority or text matches it.
            if(this.focusedKey != null) {
               if(this.focusedKey.getCommand() != null && key.getCommand() != null && this.focusedKey.getCommand().getPriority() == key.getCommand().getPriority()) {
                  this.focusedKey = key;
               }

               if(this.focusedKey.getText().equals(key.getText())) {
                  this.focusedKey = key;
               }
            }

            rowPanel.add(key);
         }

         remaining = Math.max(remaining, 0);
         if(stretchKeys.size() > 0) {
            int stretchWidth = remaining / stretchKeys.size();

            for(int i = 0; i < stretchKeys.size(); ++i) {
               ((Button)stretchKeys.elementAt(i)).setPreferredSize(new Dimension(stretchWidth, ((Button)stretchKeys.elementAt(i)).getPreferredHeight()));
            }
         } else {
            // A row with no stretch keys zeroes its padding at sides 1 and 3 and splits its
            // leftover evenly into margins there; a leftover of 9 gives 4 on each side.
            rowPanel.getStyle().setPadding(1, 0);
            rowPanel.getStyle().setPadding(3, 0);
            rowPanel.getStyle().setMargin(1, remaining / 2);
            rowPanel.getStyle().setMargin(3, remaining / 2);
         }

         this.keyPanel.add(rowPanel);
      }

      this.setRightToLeftAll(false);
   }

   private Button createButton(Command command, int width) {
      return this.createKey(command, width, "VKBButton");
   }

   /**
    * A null command yields a hidden button, and the preferred width never drops below the button's
    * natural width, so width 0 keeps the natural size.
    */
   private Button createKey(Command command, int width, String styleName) {
      Button key;
      if(command != null) {
         key = new Button(command);
      } else {
         (key = new Button()).setVisible(false);
      }

      key.setStyleName(styleName);
      key.setBorderVisible(false);
      key.setAlignment(4);
      key.setPreferredSize(new Dimension(Math.max(width, key.getPreferredWidth()), key.getPreferredHeight()));
      key.addCommandListener(new CommandListenerAdapter(this, key));
      return key;
   }

   private static void registerLayout(String name, String[][] layout) {
      layouts.put(name, layout);
   }

   private void registerSpecialKey(String name, Command command, int space) {
      Button key = new Button(command);
      // buildKeyRows reads this back as an Integer, so every special key must be registered
      // through this method.
      key.setProperty("space", new Integer(space));
      this.specialKeys.put(name, key);
   }

   private String nextMode(String current) {
      // Returns the entry after current, wrapping from the last entry to modes[0]; an unknown name
      // also yields modes[0].
      for(int i = 0; i < this.modes.length - 1; ++i) {
         if(this.modes[i].equals(current)) {
            return this.modes[i + 1];
         }
      }

      return this.modes[0];
   }

   public final void pointerPressed(int x, int y) {
      super.pointerPressed(x, y);
      Item item = this.findItemAt(x, y);
      // Only ordinary character keys carry the glasspane property, so special keys never show the
      // tooltip.
      if(useGlassPane && item != null && item instanceof Button && item.getProperty("glasspane") != null) {
         this.tooltip.show((Button)item);
      }

   }

   public final void pointerDragged(int x, int y) {
      super.pointerDragged(x, y);
      Item item = this.findItemAt(x, y);
      if(useGlassPane && item != null && item instanceof Button && item.getProperty("glasspane") != null) {
         this.tooltip.show((Button)item);
      }

   }

   public final void pointerReleased(int x, int y) {
      // The tooltip is hidden before super handles the release, so it is gone before any command
      // that the release triggers runs.
      if(useGlassPane) {
         TooltipController.hide(this.tooltip);
      }

      super.pointerReleased(x, y);
   }

   protected final void handleCommand(Command command) {
      super.handleCommand(command);
      // Priorities match the keys registered in attachTo: 1 character, 2 Delete, 3 Mode, 4 Shift,
      // 5 OK, 6 Space, 7 T9.
      switch(command.getPriority()) {
      case 1:
         // Inserts focusedKey's text, not the command's, so focusedKey must already point at the
         // pressed key; into an empty editor it sets the text and moves the cursor to the end.
         String text = this.focusedKey.getText();
         if(this.textEditor.getText().length() == 0) {
            this.textEditor.setText(text);
            this.textEditor.setCursorPosition(text.length());
         } else {
            this.textEditor.insert(text);
         }
         break;
      case 2:
         this.textEditor.deleteBeforeCursor();
         break;
      case 3:
         this.mode = this.nextMode(this.mode);
         // Rows are rebuilt later on the UI thread through callSerially rather than inside this
         // handler.
         UiThread.getInstance().callSerially(new TextInputUpdateTask(this));
         break;
      case 4:
         if(this.mode.equals("ABC")) {
            this.shifted = !this.shifted;
            UiThread.getInstance().callSerially(new TextInputRefreshTask(this));
         }
         break;
      case 5:
         this.committed = true;
         this.target.setText(this.textEditor.getText());
         this.target.setCursorPosition(this.target.getText().length());
         this.dismiss();
         break;
      case 6:
         if(this.textEditor.getText().length() == 0) {
            this.textEditor.setText(" ");
         } else {
            this.textEditor.insert(" ");
         }
         break;
      case 7:
         // syncTarget stays false through dismiss, so the T9 text is not replaced by originalText
         // and sizeChanged does not dismiss while native input is shown.
         this.syncTarget = false;
         // The editor's text after requestInput is copied to the target before the keyboard
         // closes.
         UiThread.getInstance().requestInput(this.textEditor, this.textEditor.getMaxSize(), this.textEditor.getInputMode(), this.textEditor.getText());
         if(this.target != null) {
            this.target.setText(this.textEditor.getText());
            this.target.setCursorPosition(this.textEditor.getText().length());
         }

         this.dismiss();
         this.syncTarget = true;
      }

   }

   public final void dismiss() {
      if(this.target != null) {
         Boolean commitFlag;
         // Restore the original text unless the input was committed.
         if(!this.committed && !((commitFlag = (Boolean)this.target.getProperty("$VKB_COM$")) != null && commitFlag.booleanValue()) && this.syncTarget) {
            this.target.setText(this.originalText);
         }

         this.target.setEditable(this.targetWasEditable);
         this.setTransitionIn(transitionIn);
         this.target = null;
      }

      // The mode resets to ABC for the next attach, while shifted keeps its value.
      this.mode = this.modes[0];
      super.dismiss();
      RefreshController.active = false;
   }

   protected final void show() {
      RefreshController.active = true;
      super.show();
      this.setTransitionOut(transitionOut);
   }

   public static VirtualKeyboard getFor(TextInputField field) {
      return (VirtualKeyboard)field.getProperty("$VKB$");
   }

   public static int getTint(TextInputField field) {
      Integer tint;
      // A per-field $VKB_TINT$ value takes precedence over the theme's tint colour.
      return (tint = (Integer)field.getProperty("$VKB_TINT$")) != null?tint.intValue():Localizer.getInstance().getTheme().getTintColor();
   }
   /**
    * These package-level accessors let other classes in the package rebuild rows and read or
    * change the mode, shift state and focused key.
    */
   static void rebuildKeys(VirtualKeyboard vk, boolean upperCase) { vk.buildKeyRows(upperCase); }
   static boolean isShifted(VirtualKeyboard vk) { return vk.shifted; }
   static String getMode(VirtualKeyboard vk) { return vk.mode; }
   static String nextModeOf(VirtualKeyboard vk, String current) { return vk.nextMode(current); }
   static Button getFocused(VirtualKeyboard vk) { return vk.focusedKey; }
   static void setFocused(VirtualKeyboard vk, Button key) { vk.focusedKey = key; }
}
