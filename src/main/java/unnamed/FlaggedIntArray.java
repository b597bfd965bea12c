/*
 * Ten int slots with a bitmask recording which slots were set; getters return a fallback for unset
 * slots.
 */
package unnamed;

public final class FlaggedIntArray
{
   // Bit i marks values[i] as set.
   int flags;

   final int[] values;

   public FlaggedIntArray() {
      this.values = new int[10];
   }

   /**
    * Bit 1 (mask 2) guards values[1]; unset gives -1.
    */
   final int getSecondValue() {
      if((this.flags & 2) != 0) {
         return this.values[1];
      }

      return -1;
   }

   final FlaggedIntArray set(final int index, final int value) {
      // Out-of-range indices are ignored, e.g. set(10, 5) leaves flags and values unchanged.
      if((index < 0) || (index >= this.values.length)) {
         return this;
      }
      this.flags |= 1 << index;
      this.values[index] = value;

      return this;
   }

   final boolean has(final int index) {
      return (1 << index & this.flags) != 0;
   }

   public final int getSeventhValue() {
      // 0b10000000 is bit 7, matching values[7]; unset returns 0xFFFF (65535).
      if((flags & 0b10000000) != 0) {
         return values[7];
      }

      return 0xFFFF;
   }
}
