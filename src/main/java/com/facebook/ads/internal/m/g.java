/*
 * Builds JSON payloads of event records from SQLite cursor rows, optionally merges them with a
 * second JSONArray source when crash reporting is enabled, and handles per-event response codes
 * afterwards. The public a() picks between the limited builder a(int), used when the configured
 * retry count is positive, and the unlimited builder d(). The two builders share the same pattern:
 * open cursors from c_3, turn rows into JSON with the cursor helpers, merge by timestamp, then
 * close both cursors in finally. a(JSONArray), b(JSONArray) and c() act on results by event id and
 * counts, and b() calls c_3.g(), c_3.b() and f.d.c in that order.
 */
package com.facebook.ads.internal.m;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.VisibleForTesting;

import com.facebook.ads.internal.util.TimeFormatter;

import app.delegate.NativeStrings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class g implements b.a {
    private static final String a_3 = g.class.getSimpleName();

    private Context b;
    private com.facebook.ads.internal.e.d c_3;

    @VisibleForTesting
    public g(Context context, com.facebook.ads.internal.e.d database) {
        this.b = context;
        this.c_3 = database;
    }

    /**
     * Passes the combined length as the cap so nothing is dropped; a null array adds zero. For
     * example, lengths 2 and 3 give a cap of 5.
     */
    private static JSONArray a(JSONArray a, JSONArray b) {
        int count = 0;
        if (a != null)
            count += a.length();
        if (b != null)
            count += b.length();

        return a(a, b, count);
    }

    // Merges both arrays in ascending timestamp order, keeping at most count entries.
    private static JSONArray a(JSONArray a, JSONArray b, int count) {
        // A null side is returned as is, without checking count.
        if (a == null)
            return b;

        if (b == null)
            return a;

        int i = 0;
        int j = 0;

        JSONObject aTop = null;
        JSONObject bTop = null;
        double aTimtestamp = Double.MAX_VALUE;
        double bTimestamp = Double.MAX_VALUE;
        JSONArray result = new JSONArray();
        // Holds at most one pending head per array. Each pass refills an empty head, then emits
        // the one with the smaller timestamp. Trace with a = [1, 3], b = [2] and count 3: pass 1
        // emits 1, pass 2 emits 2, then both indexes are exhausted with 3 still held.
        while((i < a.length() || j < b.length()) && count > 0) {
            if (i < a.length() && aTop == null) {
                aTimtestamp = Double.MAX_VALUE;
                try {
                    aTop = a.getJSONObject(i);
                    // A head that is not an object or has no readable timestamp is nulled by the
                    // catch. Its index has still advanced, so that element is skipped.
                    aTimtestamp = aTop.getDouble(NativeStrings.decode(""));
                } catch(JSONException e) {
                    aTop = null;
                }
                ++i;
            }
            if (j < b.length() && bTop == null) {
                bTimestamp = Double.MAX_VALUE;
                try {
                    bTop = b.getJSONObject(j);
                    bTimestamp = bTop.getDouble(NativeStrings.decode(""));
                } catch(JSONException e) {
                    bTop = null;
                }
                ++j;
            }

            if(aTop != null || bTop != null) {
                // The comparison is strict, so on equal timestamps the element from a goes first.
                if (aTop == null || bTimestamp < aTimtestamp) {
                    result.put(bTop);
                    bTop = null;
                    bTimestamp = Double.MAX_VALUE;
                } else {
                    result.put(aTop);
                    aTop = null;
                    aTimtestamp = Double.MAX_VALUE;
                }

                --count;
            }
        }

        // Emits the single head still held when the loop ended because both indexes ran out. In
        // the trace above this appends 3.
        if (count > 0) {
            if (aTop != null) {
                result.put(aTop);
            } else if (bTop != null) {
                result.put(bTop);
            }
        }

        return result;
    }

    private JSONObject a(int limit) {
        Cursor placements = null;
        Cursor cursor = null;
        try {
            // placements is opened here only so that finally can close it together with cursor.
            placements = this.c_3.d();
            cursor = this.c_3.a(limit);

            JSONObject json = null;
            JSONObject crashKeyValues = null;
            JSONArray entries = null;

            // a(cursor) reads every row and leaves the cursor past the end. c(cursor) then rewinds
            // it, so both read the same rows.
            if (cursor.getCount() > 0) {
                crashKeyValues = a(cursor);
                entries = c(cursor);
            }

            if (com.facebook.ads.internal.config.FeatureConfig.isCrashReportingEnabled(this.b)) {
                JSONArray events = com.facebook.ads.internal.f.d.a(this.b, limit);
                if (events != null && events.length() > 0) {
                    // Caps the merged result at limit, giving the other source's array as the
                    // first argument of the merge.
                    entries = a(events, entries, limit);
                }
            }

            if (entries != null) {
                json = new JSONObject();
                if (crashKeyValues != null) {
                    json.put(NativeStrings.decode(""), crashKeyValues);
                }

                json.put(NativeStrings.decode(""), entries);
            }
            // Returns null when neither source produced entries. A JSONException, such as
            // malformed extras text, also ends in null.
            return json;
        } catch (JSONException e) {

        } finally {
            if (placements != null) {
                placements.close();
            }

            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Maps column 0 to column 1 for each remaining row. A repeated key keeps the later row's
     * value, because put replaces it.
     */
    private JSONObject a(Cursor cursor) throws JSONException {
        JSONObject keyValues = new JSONObject();
        while(cursor.moveToNext()) {
            keyValues.put(cursor.getString(0), cursor.getString(1));
        }

        return keyValues;
    }

    /**
     * Routes the id to f.d.a when f.d.c accepts it, and to c_3.a otherwise.
     */
    private void a(String posId) {
        if (com.facebook.ads.internal.f.d.c(posId)) {
            com.facebook.ads.internal.f.d.a(posId);
        } else {
            this.c_3.a(posId);
        }
    }

    private JSONArray b(Cursor cursor) throws JSONException {
        JSONArray events = new JSONArray();
        // Rewinds to before the first row, so the method reads all rows even if the cursor was
        // already advanced.
        cursor.moveToPosition(-1);
        while(cursor.moveToNext()) {
            JSONObject event = new JSONObject();
            event.put(NativeStrings.decode(""), cursor.getString(com.facebook.ads.internal.e.c.a.a));
            event.put(NativeStrings.decode(""), cursor.getString(com.facebook.ads.internal.e.c.b.a));
            event.put(NativeStrings.decode(""), cursor.getString(com.facebook.ads.internal.e.c.d.a));
            // Both time columns are read as doubles and passed through
            // TimeFormatter.formatSeconds.
            event.put(NativeStrings.decode(""), TimeFormatter.formatSeconds(cursor.getDouble(com.facebook.ads.internal.e.c.e.a)));
            event.put(NativeStrings.decode(""), TimeFormatter.formatSeconds(cursor.getDouble(com.facebook.ads.internal.e.c.f.a)));
            event.put(NativeStrings.decode(""), cursor.getString(com.facebook.ads.internal.e.c.g.a));
            String extras = cursor.getString(com.facebook.ads.internal.e.c.h.a);
            // A null extras column becomes an empty object. Text that does not parse throws, which
            // aborts the whole build in the caller.
            event.put(NativeStrings.decode(""), (extras != null) ? new JSONObject(extras) : new JSONObject());
            event.put(NativeStrings.decode(""), cursor.getString(com.facebook.ads.internal.e.c.i.a));

            events.put(event);
        }
        return events;
    }

    /**
     * Mirrors b(Cursor) but reads fixed column indexes instead of constants from e.c.
     */
    private JSONArray c(Cursor cursor) throws JSONException {
        JSONArray entries = new JSONArray();
        cursor.moveToPosition(-1);
        while(cursor.moveToNext()) {
            JSONObject event = new JSONObject();
            event.put(NativeStrings.decode(""), cursor.getString(2));
            event.put(NativeStrings.decode(""), cursor.getString(0));
            event.put(NativeStrings.decode(""), cursor.getString(4));
            event.put(NativeStrings.decode(""), TimeFormatter.formatSeconds(cursor.getDouble(5)));
            event.put(NativeStrings.decode(""), TimeFormatter.formatSeconds(cursor.getDouble(6)));
            event.put(NativeStrings.decode(""), cursor.getString(7));
            String extras = cursor.getString(8);
            event.put(NativeStrings.decode(""), (extras != null) ? new JSONObject(extras) : new JSONObject());
            event.put(NativeStrings.decode(""), cursor.getString(9));

            entries.put(event);
        }
        return entries;
    }

    private JSONObject d() {
        Cursor keyValues = null;
        Cursor cursor = null;
        try {
            keyValues = this.c_3.f();
            cursor = this.c_3.e();
            
            JSONObject json = null;
            JSONObject crashKeyValues = null;
            JSONArray events = null;
            
            // Rows are converted only when both cursors are non-empty. Otherwise events can still
            // come only from f.d.a.
            if(keyValues.getCount() > 0 && cursor.getCount() > 0) {
                crashKeyValues = a(keyValues);
                events = b(cursor);
            }
            
            if (com.facebook.ads.internal.config.FeatureConfig.isCrashReportingEnabled(this.b)) {
                JSONArray crashEvents = com.facebook.ads.internal.f.d.a(this.b);
                if (crashEvents != null && crashEvents.length() > 0) {
                    // No cap is applied here, so every event from both arrays is kept.
                    events = a(crashEvents, events);
                }
            }
    
            if(events != null) {
                json = new JSONObject();
                if(crashKeyValues != null) {
                    json.put(NativeStrings.decode(""), crashKeyValues);
                }
    
                json.put(NativeStrings.decode(""), events);
            }
            return json;
        } catch (JSONException e) {

        } finally {
            if(keyValues != null) {
                keyValues.close();
            }

            if(cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    @Override
    public JSONObject a() {
        int retryCount = com.facebook.ads.internal.config.FeatureConfig.getRetryCount(b);
        // Example: a retry count of 5 sends at most 5 merged entries, while 0 or less takes the
        // unlimited path.
        return (retryCount > 0) ? a(retryCount) : d();
    }

    @Override
    public boolean a(JSONArray events) {
        boolean shouldRetry = true;
        boolean optimization = com.facebook.ads.internal.config.FeatureConfig.isCrashReportingEnabled(this.b);
        for(int index = 0; index < events.length(); ++index) {
            try {
                JSONObject event = events.getJSONObject(index);
                String posId = event.getString(NativeStrings.decode(""));
                int errorCode = event.getInt(NativeStrings.decode(""));
                if (errorCode == 1) {
                    // f.d.b runs only when c_3.b returns false and crash reporting is enabled.
                    if (!this.c_3.b(posId) && optimization) {
                        com.facebook.ads.internal.f.d.b(posId);
                    }
                } else if (errorCode < 1000 || errorCode >= 2000) {
                    if (errorCode < 2000 || errorCode >= 3000) {
                        continue;
                    }

                    if (!this.c_3.b(posId) && optimization) {
                        com.facebook.ads.internal.f.d.b(posId);
                    }
                } else {
                    a(posId);
                    shouldRetry = false;
                }
            } catch (JSONException ex) {

            }
        }

        return shouldRetry;
    }

    @Override
    public void b() {
        this.c_3.g();
        this.c_3.b();
        com.facebook.ads.internal.f.d.c(this.b);
    }

    @Override
    public void b(JSONArray events) {
        int size = events.length();
        for (int index = 0; index < size; index ++) {
            try {
                JSONObject event = events.getJSONObject(index);
                a(event.getString(NativeStrings.decode("")));
            } catch (JSONException je) {

            }
        }
    }

    @Override
    public boolean c() {
        int maxCount = com.facebook.ads.internal.config.FeatureConfig.getRetryCount(b);
        // A retry count below 1 disables the check entirely.
        if (maxCount < 1) {
            return false;
        }

        boolean result;
        Cursor cursor = null;
        try {
            cursor = this.c_3.d();
            int databaseCount = 0;
            // Reads the first row's first column as a count, and uses 0 when the cursor is empty.
            if (cursor.moveToFirst()) {
                databaseCount = cursor.getInt(0);
            }

            int fileCount = com.facebook.ads.internal.f.d.b(this.b);
            // The check is strict. With maxCount 10, a database count of 7 plus a file count of 4
            // gives 11 and returns true, while a total of 10 returns false.
            result = (databaseCount + fileCount > maxCount);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
