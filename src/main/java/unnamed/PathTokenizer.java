/*
 * Splits a path string into tokens at '.', '[' and ']', each separator being a token of its own.
 * For example, "a.b[2]" yields "a", ".", "b", "[", "2", "]". Consecutive separators give one token
 * each.
 */
package unnamed;

import java.util.Vector;

final class PathTokenizer {
   private final String path;
   private final int length;
   private int pos;

   PathTokenizer(String path) {
      if(path == null) {
         throw new IllegalArgumentException("path cannot be null");
      } else {
         this.path = path;
         this.length = this.path.length();
         this.pos = 0;
      }
   }

   final Vector tokenize() {
      Vector tokens = new Vector();
      // Resetting pos lets tokenize be called again on the same instance with the same result.
      this.pos = 0;

      // nextToken returns an empty string only at the end of the path, since any other token holds
      // at least one character; an empty path gives an empty Vector.
      for(String token = this.nextToken(); !"".equals(token); token = this.nextToken()) {
         tokens.addElement(token);
      }

      return tokens;
   }

   private String nextToken() {
      StringBuffer buffer = new StringBuffer();
      if(this.pos >= this.length) {
         return buffer.toString();
      } else {
         char first;
         // A separator is returned as a token of its own
         if(isSeparator(first = this.path.charAt(this.pos))) {
            ++this.pos;
            buffer.append(first);
            return buffer.toString();
         } else {
            // Collects characters up to the next separator, leaving pos on it so the next call
            // returns the separator.
            for(int index = this.pos; index < this.length; ++index) {
               char current;
               if(isSeparator(current = this.path.charAt(index))) {
                  this.pos = index;
                  return buffer.toString();
               }

               buffer.append(current);
            }

            this.pos = this.length;
            return buffer.toString();
         }
      }
   }

   /**
    * The cases are the char codes of '.', '[' and ']'.
    */
   static boolean isSeparator(char ch) {
      switch(ch) {
      case 46:
      case 91:
      case 93:
         return true;
      default:
         return false;
      }
   }
}
