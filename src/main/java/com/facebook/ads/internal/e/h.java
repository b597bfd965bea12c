/*
 * Keeps a two-column table that maps a key to a generated random id, on top of the base class g.
 * The SQL strings are built once, statically, from the column descriptors. Every database call
 * goes through f() and is marked for a worker thread.
 */
package com.facebook.ads.internal.e;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import app.delegate.NativeStrings;

import java.util.UUID;

public class h
  extends g
{
  public static final b a = new b(0, NativeStrings.decode(""), NativeStrings.decode(""));
  public static final b b = new b(1, NativeStrings.decode(""), NativeStrings.decode(""));
  /**
   * This column order is what b() reports and what the queries e and f are built from.
   */
  public static final b[] c = { h.a, h.b };
  private static final String d = h.class.getSimpleName();
  private static final String e = a(NativeStrings.decode(""), h.c);
  private static final String f = a(NativeStrings.decode(""), h.c, h.b);
  private static final String g = NativeStrings.decode("") + h.a.b + NativeStrings.decode("") + NativeStrings.decode("") + NativeStrings.decode("") + com.facebook.ads.internal.e.c.b.b + NativeStrings.decode("");
  
  public h(d manager)
  {
    super(manager);
  }
  
  @Override
  public String a()
  {
    return NativeStrings.decode("");
  }
  
  // Returns the id stored for the key; if there is none, a new random id is stored and returned.
  @WorkerThread
  String a(String key)
  {
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException(NativeStrings.decode(""));
    }
    Cursor cursor = null;
    String newId;
    try
    {
      // The key is bound as a query argument rather than concatenated into the SQL.
      cursor = f().rawQuery(f, new String[] { key });
      String storedId;
      if (cursor.moveToNext()) {
        storedId = cursor.getString(a.a);
      } else {
        storedId = null;
      }
      // An empty stored value counts as missing, so the method falls through and inserts a fresh
      // id.
      if (!TextUtils.isEmpty(storedId)) {
        return storedId;
      }
      newId = UUID.randomUUID().toString();
      ContentValues values = new ContentValues(2);
      values.put(a.b, newId);
      values.put(b.b, key);
      // insertOrThrow raises SQLException on failure, and the finally block still closes the
      // cursor.
      f().insertOrThrow(NativeStrings.decode(""), null, values);
    }
    finally
    {
      if (cursor != null) {
        cursor.close();
      }
    }
    return newId;
  }
  
  @Override
  public b[] b()
  {
    return c;
  }
  
  @WorkerThread
  Cursor c()
  {
    // The returned cursor stays open, so the caller must close it.
    return f().rawQuery(e, null);
  }
  
  @WorkerThread
  public void d()
  {
    try
    {
      // A failing statement is swallowed here, so callers get no sign that it did not run.
      f().execSQL(g);
      return;
    }
    catch (SQLException ignored)
    {
      return;
    }
  }
}
