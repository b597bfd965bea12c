/*
 * Keeps four process-wide static values and refreshes them in a(context). Values saved earlier in
 * private SharedPreferences are loaded first. They are then overridden by the content-resolver
 * lookup in c, a test property when one is present, and the object returned by a.a. a_3, b_3 and
 * c_3 are written back afterwards, so the next call starts from them.
 */
package com.facebook.ads.internal.c;

import android.content.Context;
import android.content.SharedPreferences;

import app.delegate.NativeStrings;

public class b {

  public static String a_3 = NativeStrings.decode("");
  public static String b_3 = NativeStrings.decode("");
  public static boolean c_3 = false;
  public static String d = NativeStrings.decode("");

  public static void a(final Context context) {
    try {
      SharedPreferences sharedPreferences = context.getSharedPreferences(NativeStrings.decode(""), Context.MODE_PRIVATE);
      if (sharedPreferences.contains(NativeStrings.decode(""))) {
        a_3 = sharedPreferences.getString(NativeStrings.decode(""), NativeStrings.decode(""));
      }
      if (sharedPreferences.contains(NativeStrings.decode(""))) {
        b_3 = sharedPreferences.getString(NativeStrings.decode(""), NativeStrings.decode(""));
        // c_3 is only read back when b_3 was saved; d is never saved, so it is set here to the
        // name of a.c.a instead.
        c_3 = sharedPreferences.getBoolean(NativeStrings.decode(""), c_3);
        d = a.c.a.name();
      }

      c.a adIdInfo = null;

      try {
        // A failed lookup is queued as an event and leaves adIdInfo null, and that null is still
        // passed to a.a below.
        adIdInfo = c.a(context.getContentResolver());
      }
      catch (Exception e) {
        com.facebook.ads.internal.logging.EventQueue.enqueue(
                com.facebook.ads.internal.logging.EventBuilder.fromException(
                        e,
                        NativeStrings.decode("")));
      }

      if (adIdInfo != null && adIdInfo.a != null) {
        a_3 = adIdInfo.a;
      }

      if (com.facebook.ads.internal.util.TestEnvironment.isTestEnvironment() && com.facebook.ads.internal.util.TestEnvironment.hasTestProperty(NativeStrings.decode(""))) {
        // This test property takes precedence over both the stored value and the resolver result.
        a_3 = com.facebook.ads.internal.util.TestEnvironment.getTestProperty(NativeStrings.decode(""));
      }

      a attributionIdManager = null;
      try {
        attributionIdManager = a.a(context, adIdInfo);
      } catch (Exception e) {
          com.facebook.ads.internal.logging.EventQueue.enqueue(
                  com.facebook.ads.internal.logging.EventBuilder.fromException(
                          e,
                          NativeStrings.decode("")));
      }

      if (attributionIdManager != null) {
        String attributionId = attributionIdManager.a();
        Boolean limitAdTracking = attributionIdManager.b();
        // A null id from the manager keeps the earlier b_3, c_3 and d; a non-null id replaces all
        // three together.
        if (attributionId != null) {
          b_3 = attributionId;
          c_3 = limitAdTracking;
          d = attributionIdManager.c().name();
        }
      }

      SharedPreferences.Editor editor = sharedPreferences.edit();
      editor.putString(NativeStrings.decode(""), a_3);
      editor.putString(NativeStrings.decode(""), b_3);
      editor.putBoolean(NativeStrings.decode(""), c_3);
      // apply() commits asynchronously, and d is not among the saved values.
      editor.apply();

    } catch (Exception exception) {
      // Any failure here, including from getSharedPreferences, is only printed, and the statics
      // keep whatever was assigned before it.
      exception.printStackTrace();
    }
  }
}
