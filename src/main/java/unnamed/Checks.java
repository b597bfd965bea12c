/*
 * Provides guard helpers that throw with the given name as the message. A null parameter raises
 * IllegalArgumentException, and a null value or an explicit fail raises IllegalStateException.
 */
package unnamed;

public final class Checks
{
   private Checks() {}

   public static void fail(final String name) {
      throw new IllegalStateException(name);
   }

   public static void checkParameter(final Object value, final String name) {
      if(value == null) {
         throw new IllegalArgumentException(name);
      }
   }

   public static void checkNotNullValue(final Object value, final String name) {
      if(value == null) {
         throw new IllegalStateException(name);
      }
   }
}
