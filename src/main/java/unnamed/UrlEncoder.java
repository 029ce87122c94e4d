/*
 * Form-encodes a string: the 67 listed characters pass through, with space turned into plus, and
 * every other character, or surrogate pair, is converted to bytes in the given encoding and
 * written as percent-hex triplets. The input object itself is returned when nothing changed.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;

public final class UrlEncoder {
   private static String safeChars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ -_.*";

   public static String encode(String text, String encoding) throws UnsupportedEncodingException {
      boolean changed = false;
      // needNewWriter makes a fresh OutputStreamWriter for the first unsafe character after any
      // safe one.
      boolean needNewWriter = false;
      StringBuffer buffer = new StringBuffer(text.length());
      ByteArrayOutputStream bytesOut = new ByteArrayOutputStream(10);
      OutputStreamWriter writer = new OutputStreamWriter(bytesOut, encoding);

      for(int index = 0; index < text.length(); ++index) {
         char current;
         if(isSafeChar(current = text.charAt(index))) {
            if(current == 32) {
               current = '+';
               changed = true;
            }

            buffer.append(current);
            needNewWriter = true;
         } else {
            try {
               if(needNewWriter) {
                  writer = new OutputStreamWriter(bytesOut, encoding);
                  needNewWriter = false;
               }

               writer.write(current);
               char lowSurrogate;
               // Encode a surrogate pair together.
               if(current >= '\ud800' && current <= '\udbff' && index + 1 < text.length() && (lowSurrogate = text.charAt(index + 1)) >= '\udc00' && lowSurrogate <= '\udfff') {
                  writer.write(lowSurrogate);
                  ++index;
               }

               writer.flush();
            } catch(IOException e) {
               bytesOut.reset();
               continue;
            }

            byte[] bytes = bytesOut.toByteArray();

            for(int i = 0; i < bytes.length; ++i) {
               buffer.append('%');
               // Masking after the shift handles negative bytes: 0xC3 is -61, -61 >> 4 is -4, and
               // -4 & 15 is 12, which gives hex digit 12.
               buffer.append(CharUtil.forDigit(bytes[i] >> 4 & 15, 16));
               buffer.append(CharUtil.forDigit(bytes[i] & 15, 16));
            }

            bytesOut.reset();
            changed = true;
         }
      }

      return changed?buffer.toString():text;
   }

   private static boolean isSafeChar(int c) {
      int length = safeChars.length();
      boolean found = false;

      for(int i = 0; i < length; ++i) {
         if(safeChars.charAt(i) == c) {
            found = true;
            break;
         }
      }

      return found;
   }
}
