/*
 * Keeps one SharedPreferences store in a static field that init must fill before any getter runs;
 * each getter calls Checks.fail if it is still null. getInstallId reads a stored id and, when none
 * exists, makes a random UUID and writes it back through edit. edit opens an editor, lets a
 * Function1 stage changes on it, then applies them. isEnabled reads a boolean, and getStoredString
 * expects a string to be present.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import app.delegate.NativeStrings;

import java.util.UUID;

public final class AppPrefs
{
   public final static AppPrefs INSTANCE = new AppPrefs();

   /**
    * Shared by every method here and null until init assigns it.
    */
   public static SharedPreferences preferences;

   private AppPrefs() {}

   // Returns the stored id, generating and saving a random UUID on first use.
   public static String getInstallId()
   {
      // A mutable holder lets the local action class, which captures only the final ref, read the
      // id chosen below.
      final Ref.ObjectRef ref = new Ref.ObjectRef<>();
      final SharedPreferences localPreferences = preferences;

      if(localPreferences == null) {
         Checks.fail(NativeStrings.decode(""));
      }
      ref.element = localPreferences.getString(NativeStrings.decode(""), null);
      // Null means no id was saved yet, so a new UUID is generated and stored; later calls read
      // that saved value back.
      if((String)ref.element == null) {
         ref.element = UUID.randomUUID().toString();
         final SharedPreferences savePreferences = preferences;

         if(savePreferences == null) {
            Checks.fail(NativeStrings.decode(""));
         }
         // Stages the generated id on the editor that edit passes in.
         final class StoreUuidAction extends Lambda implements Function1
         {
            StoreUuidAction() {
               super(1);
            }

            @Override
            public final Object invoke(final Object input) {
               final SharedPreferences.Editor editor = (SharedPreferences.Editor)input;
               Checks.checkParameter(editor, NativeStrings.decode(""));
               editor.putString(NativeStrings.decode(""), (String)ref.element);

               return Unit.INSTANCE;
            }
         }
         // apply() updates the in-memory store at once and writes to disk in the background, so
         // the id is returned without waiting for the write.
         edit(
            savePreferences,
            (Function1)new StoreUuidAction()
         );
      }

      return (String)ref.element;
   }

   /**
    * Must run before any getter, since they all read the static field set here.
    */
   public static void init(final Context context) {
      Checks.checkParameter(context, NativeStrings.decode(""));

      final SharedPreferences sharedPreferences = context.getSharedPreferences(
         NativeStrings.decode(""),
         Context.MODE_PRIVATE
      );

      Checks.checkNotNullValue(sharedPreferences, NativeStrings.decode(""));
      preferences = sharedPreferences;
   }

   /**
    * The action only stages changes; nothing is saved until apply() runs after it returns.
    */
   public static void edit(final SharedPreferences target, final Function1<? super SharedPreferences.Editor, Unit> action)
   {
      final SharedPreferences.Editor editor = target.edit();

      Checks.checkNotNullValue(editor, NativeStrings.decode(""));
      action.invoke(editor);
      editor.apply();
   }

   public static boolean isEnabled() {
      final SharedPreferences localPreferences = preferences;

      if(localPreferences == null) {
         Checks.fail(NativeStrings.decode(""));
      }

      // A missing key yields false.
      return localPreferences.getBoolean(NativeStrings.decode(""), false);
   }

   public static String getStoredString() {
      final SharedPreferences localPreferences = preferences;

      if(localPreferences == null) {
         Checks.fail(NativeStrings.decode(""));
      }
      // Null when the key is unset, which is then passed to checkNotNullValue.
      final String value = localPreferences.getString(NativeStrings.decode(""), null);

      Checks.checkNotNullValue(value, NativeStrings.decode(""));

      return value;
   }
}
