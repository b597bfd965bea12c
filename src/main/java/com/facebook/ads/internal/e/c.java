/*
 * Table helper that adds, reads and deletes rows through the manager's database. Nine column
 * descriptors are gathered in j in position order. b() returns j, and l is a column-list query
 * built from j. The insert method fills every column and returns the generated id, which a(String)
 * later matches to delete the row. All access goes through f(), so it throws on the main thread.
 */
package com.facebook.ads.internal.e;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.WorkerThread;

import app.delegate.NativeStrings;

import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class c extends g {

    public static final b a = new b(0, NativeStrings.decode(""), NativeStrings.decode(""));
    public static final b b = new b(1, NativeStrings.decode(""), NativeStrings.decode(""));
    public static final b c = new b(2, NativeStrings.decode(""), NativeStrings.decode(""));
    public static final b d = new b(3, NativeStrings.decode(""), NativeStrings.decode(""));
    public static final b e = new b(4, NativeStrings.decode(""), NativeStrings.decode(""));
    public static final b f = new b(5, NativeStrings.decode(""), NativeStrings.decode(""));
    public static final b g = new b(6, NativeStrings.decode(""), NativeStrings.decode(""));
    public static final b h = new b(7, NativeStrings.decode(""), NativeStrings.decode(""));
    public static final b i = new b(8, NativeStrings.decode(""), NativeStrings.decode(""));

    /**
     * Keep the order matching positions 0..8, because g walks this array to build both the column
     * list and the column definitions.
     */
    public static final b[] j = new b[]{
            a,
            b,
            c,
            d,
            e,
            f,
            g,
            h,
            i
    };

    // query over all columns of this table, used by d()
    private static final String l = a(NativeStrings.decode(""), j);

    public c(d manager) {
        super(manager);
    }


    @Override
    public String a() {
        return NativeStrings.decode("");
    }


    @WorkerThread
    String a(String key,
                  int index,
                  String value,
                  double score,
                  double weight,
                  String payload,
                  Map<String, String> extras) {
        // Each insert gets a fresh random UUID in column a, and the same value is returned to the
        // caller.
        final String id = UUID.randomUUID().toString();
        final ContentValues cv = new ContentValues(j.length);

        cv.put(a.b, id);
        cv.put(b.b, key);
        cv.put(c.b, index);
        cv.put(d.b, value);
        cv.put(e.b, score);
        cv.put(f.b, weight);
        cv.put(g.b, payload);
        // A null map stores null; otherwise the whole map is stored as a single JSON object
        // string.
        cv.put(h.b, extras != null ? new JSONObject(extras).toString() : null);
        // Column i starts at 0 for every new row.
        cv.put(i.b, 0);

        // On failure insertOrThrow throws SQLException instead of returning -1, so d's insert task
        // reaches its catch and rolls back.
        f().insertOrThrow(NativeStrings.decode(""), null, cv);

        return id;
    }


    @Override
    public b[] b() {
        return j;
    }

    @WorkerThread
    Cursor c() {
        return f().rawQuery(NativeStrings.decode(""), null);
    }


    @WorkerThread
    Cursor d() {
        return f().rawQuery(l, null);
    }


    /**
     * Matches column a, which holds the UUID, so key should be an id returned by the insert
     * method; the result is true when at least one row was deleted.
     */
    boolean a(String key) {
        int res = f().delete(NativeStrings.decode(""),
                a.b + NativeStrings.decode(""),
                new String[]{key});
        return res > 0;
    }
}
