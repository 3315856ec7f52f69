/*
 * Tests an int flag: isOne returns true only for exactly 1, so 0, 2 or -1 all give false.
 */
package util;

public final class IntFlags {
   public static final boolean isOne(int value) {
      boolean result;
      if (value == 1) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
