/*
 * Function1 that writes its fixed string onto a SharedPreferences.Editor under a decoded key, in
 * the form AppPrefs.edit accepts.
 */
package unnamed;

import android.content.SharedPreferences;

import app.delegate.NativeStrings;

public final class PutStringAction extends Lambda implements Function1
{
   public PutStringAction(final String value) {
      super(1);
      this.value = value;
   }

   @Override
   public final Object invoke(final Object input) {
      final SharedPreferences.Editor editor = (SharedPreferences.Editor)input;
      Checks.checkParameter(editor, NativeStrings.decode(""));
      // Only stages the value; the caller must apply or commit the editor.
      editor.putString(NativeStrings.decode(""), this.value);

      return Unit.INSTANCE;
   }

   final String value;
}
