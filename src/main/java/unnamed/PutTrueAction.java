/*
 * Function1 that stages a boolean on a SharedPreferences.Editor under a decoded key, in the form
 * AppPrefs.edit accepts.
 */
package unnamed;

import android.content.SharedPreferences;

import app.delegate.NativeStrings;

public final class PutTrueAction extends Lambda implements Function1
{
   @Override
   public final Object invoke(final Object input) {
      final SharedPreferences.Editor editor = (SharedPreferences.Editor)input;
      Checks.checkParameter(editor, NativeStrings.decode(""));
      editor.putBoolean(NativeStrings.decode(""), this.value);

      return Unit.INSTANCE;
   }
   /**
    * Set only by the constructor, so every invoke writes true.
    */
   final boolean value;

   public PutTrueAction() {
      super(1);
      this.value = true;
   }
}
