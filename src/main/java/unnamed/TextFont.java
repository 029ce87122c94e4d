/*
 * Besides wrapping backend fonts, keeps a static registry of named fonts filled by registerFont
 * and read by getNamed. Fonts built by createFont get their native object from the current backend
 * when constructed. Reported name, underline and strikethrough are fixed, loadFont always fails,
 * and drawChars does nothing in this class.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Wraps a platform font object. Every metric is delegated to the backend that UiThread holds at
 * call time.
 */
public class TextFont {
   /**
    * The default font wraps null, so its metrics are whatever the backend returns for a null
    * font.
    */
   private static TextFont defaultFont = new TextFont(null);
   /**
    * Maps names to fonts registered through registerFont; a second registration under the same
    * name replaces the first.
    */
   private static Hashtable namedFonts = new Hashtable();
   private static boolean antialiased = true;
   private Object nativeFont;

   TextFont() {
   }

   private TextFont(Object nativeFont) {
      this.nativeFont = nativeFont;
   }

   private TextFont(int face, int style, int size) {
      this.nativeFont = UiThread.getInstance().getBackend().createFont(face, style, size);
   }

   /**
    * Returns null for any name that was never registered.
    */
   public static TextFont getNamed(String name) {
      return (TextFont)namedFonts.get(name);
   }

   public static boolean isUnderlined() {
      return false;
   }

   public static boolean isStrikethrough() {
      return false;
   }

   public static TextFont loadFont(InputStream stream) throws IOException {
      throw new IOException("Unsupported operation");
   }

   /**
    * The name is ignored; the result wraps null like the default font.
    */
   public static TextFont createPlaceholder(String name) {
      return new TextFont(null);
   }

   public void setAlpha(byte alpha) {
   }

   /**
    * Returns the new RegisteredFont, which is also what getNamed later returns for this name.
    */
   public static TextFont registerFont(String name, ImageAsset image, int[] offsets, int[] widths, String charset) {
      RegisteredFont font = new RegisteredFont(image, offsets, widths, charset);
      namedFonts.put(name, font);
      return font;
   }

   public static TextFont createFont(int face, int style, int size) {
      return new TextFont(face, style, size);
   }

   /**
    * Measures only the slice from offset to offset + length; for example, ("hello", 1, 3) measures
    * "ell".
    */
   public int substringWidth(String text, int offset, int length) {
      return UiThread.getInstance().getBackend().stringWidth(this.nativeFont, text.substring(offset, offset + length));
   }

   public int charsWidth(char[] chars, int offset, int length) {
      return UiThread.getInstance().getBackend().charsWidth(this.nativeFont, chars, offset, length);
   }

   public int charWidth(char ch) {
      return UiThread.getInstance().getBackend().charWidth(this.nativeFont, ch);
   }

   public int stringWidth(String text) {
      return UiThread.getInstance().getBackend().stringWidth(this.nativeFont, text);
   }

   public int getHeight() {
      return UiThread.getInstance().getBackend().getHeight(this.nativeFont);
   }

   public static TextFont getDefault() {
      return defaultFont;
   }

   void drawChars(TranslatedGraphics graphics, char[] chars, int offset, int length, int x, int y) {
   }

   public int getFace() {
      return UiThread.getInstance().getBackend().getFace(this.nativeFont);
   }

   public int getSize() {
      return UiThread.getInstance().getBackend().getSize(this.nativeFont);
   }

   public int getStyle() {
      return UiThread.getInstance().getBackend().getStyle(this.nativeFont);
   }

   public String getFontName() {
      return null;
   }

   /**
    * Reads the static flag, which starts as true.
    */
   public static boolean isAntialiased() {
      return antialiased;
   }

   final Object getNative() {
      return this.nativeFont;
   }

   public boolean equals(Object other) {
      // Requires the exact same class, so a RegisteredFont never equals a plain TextFont even when
      // their metrics match.
      if(other != null && other.getClass() == this.getClass()) {
         TextFont font;
         // Two fonts are equal when the backend reports the same face, size and style for them,
         // whatever native objects they wrap.
         if((font = (TextFont)other).getFace() == this.getFace() && font.getSize() == this.getSize() && font.getStyle() == this.getStyle()) {
            return true;
         }

         return false;
      } else {
         return false;
      }
   }
}
