/*
 * Reads the first row of a content-provider query and packs three of its columns into the nested
 * holder a. When the cursor is null or empty, or any step throws, it returns a holder with two
 * null strings and false instead, so a caller never gets null. The finally block closes the cursor
 * on every path.
 */
package com.facebook.ads.internal.c;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import app.delegate.NativeStrings;

public class c {

  public static a a(ContentResolver contentResolver) {
    Cursor cursor = null;
    try {
      String[] projection = {NativeStrings.decode(""), NativeStrings.decode(""), NativeStrings.decode("")};
      cursor = contentResolver.query(Uri.parse(NativeStrings.decode("")), projection, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        // If a column is missing, getColumnIndex returns -1 and getString throws, which ends in
        // the fallback holder below.
        String advertisingId = cursor.getString(cursor.getColumnIndex(NativeStrings.decode("")));
        String attributionId = cursor.getString(cursor.getColumnIndex(NativeStrings.decode("")));
        // Boolean.valueOf(String) is true only for "true" in any letter case; null or any other
        // text gives false.
        Boolean limitAdTracking = Boolean.valueOf(cursor.getString(cursor.getColumnIndex(NativeStrings.decode(""))));
        return new a(advertisingId, attributionId, limitAdTracking);
      } else {
        return new a(null, null, false);
      }
    } catch (Exception e) {
      // Any failure while querying falls back to empty values
      return new a(null, null, false);
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  public static class a {
    /**
     * The advertising id; null when the query gave nothing.
     */
    public String a;
    public String b;
    public boolean c;

    public a(String advertisingId, String attributionId, boolean limitAdTracking) {
      this.a = advertisingId;
      this.b = attributionId;
      this.c = limitAdTracking;
    }
  }
}
