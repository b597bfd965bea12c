/*
 * Stores error events as one JSON object per line in an app-private file, reads them back in
 * batches, and rewrites the file to drop marked entries. a(c, Context) serializes an event,
 * appends it and increments a counter in shared preferences. a(Context, int) and c(Context) read
 * the lines under lock b and replace each line's stored count with any override held in map d.
 * Keys in set c are skipped by readers and removed by c(Context), which then clears c and d, so
 * marks made with a(String) and b(String) last only until that rewrite.
 */
package com.facebook.ads.internal.f;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.facebook.ads.internal.util.m;
import com.facebook.ads.internal.util.StackTraces;
import com.facebook.ads.internal.util.TimeFormatter;

import app.delegate.NativeStrings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class d {
    /**
     * Log tag for every error logged here.
     */
    private static final String a = d.class.getName();
    /**
     * Lock held by every read, rewrite and append of the event file.
     */
    private static final Object b = new Object();
    /**
     * Keys of entries to skip and later remove; synchronized because b(String) and c(String) touch
     * it without holding b.
     */
    private static final Set<String> c = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Per-key counts that replace the count field on lines read or rewritten while the key is
     * present.
     */
    private static final Map<String, Integer> d = Collections.synchronizedMap(
            new HashMap<String, Integer>());

    /**
     * Builds an event from the exception's stack trace, the map and two values from m, then
     * appends it. A failed append is swallowed so the event is still returned; a failure while
     * building the event returns null.
     */
    public static c a(Exception e, Context context, Map<String, String> map) {
        try {
            a crashInfo = new a(
                    StackTraces.stackTraceToString(e),
                    map,
                    true);
            c event = new c(m.b(), m.c(), crashInfo.a());
            try {
                a(event, context);
            } catch (Exception e2) {
                //no-op
            }
            return event;
        } catch (Exception e2) {
            //no-op
        }
        return null;
    }

    @WorkerThread
    public static JSONArray a(Context context) {
        // Passing -1 means no limit, because the loop stops only when i reaches 0 and decrements
        // only while i is positive.
        return a(context, -1);
    }

    @WorkerThread
    public static JSONArray a(Context context, int i) {
        JSONArray jSONArray = new JSONArray();
        synchronized (b) {
            FileInputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                if (new File(context.getFilesDir(), NativeStrings.decode("")).exists()) {
                    inputStream = context.openFileInput(NativeStrings.decode(""));
                    inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null || i == 0) {
                            break;
                        }
                        JSONObject jSONObject = new JSONObject(readLine);
                        // Older lines without a count field are read as having a count of 0.
                        if (!jSONObject.has(NativeStrings.decode(""))) {
                            jSONObject.put(NativeStrings.decode(""), 0);
                        }
                        String string = jSONObject.getString(NativeStrings.decode(""));
                        // ignored entries are skipped and do not count against the limit
                        if (c.contains(string)) {
                            continue;
                        }
                        int storedCount = jSONObject.getInt(NativeStrings.decode(""));
                        if (d.containsKey(string)) {
                            jSONObject.put(NativeStrings.decode(""), d.get(string));
                        } else {
                            // a(String, int) throws for keys in c, but the continue above keeps
                            // such keys from reaching this call.
                            a(string, storedCount);
                        }
                        jSONArray.put(jSONObject);
                        if (i > 0) {
                            i--;
                        }
                    }
                }
            } catch (IOException | JSONException e) {
                // The catch is outside the loop, so one malformed line ends the read and only the
                // entries before it are returned.
                Log.e(a, NativeStrings.decode(""), e);
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    Log.e(a, NativeStrings.decode(""), e);
                }
            }
        }
        return jSONArray;
    }

    /**
     * Builds the stored form of an event: a fresh random UUID, the event's fields (its b() and c()
     * values formatted as seconds), its e() map as a nested object, and a count that starts at 0.
     */
    private static JSONObject a(c errorEvent) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put(NativeStrings.decode(""), UUID.randomUUID().toString());
        jSONObject.put(NativeStrings.decode(""), errorEvent.a());
        jSONObject.put(NativeStrings.decode(""), TimeFormatter.formatSeconds(errorEvent.b()));
        jSONObject.put(NativeStrings.decode(""), TimeFormatter.formatSeconds(errorEvent.c()));
        jSONObject.put(NativeStrings.decode(""), errorEvent.d());
        jSONObject.put(NativeStrings.decode(""), errorEvent.e() != null ? new JSONObject(errorEvent.e()) : new JSONObject());
        jSONObject.put(NativeStrings.decode(""), 0);
        return jSONObject;
    }

    /**
     * Does nothing for a null event or context. The counter is bumped only after the write
     * succeeds, because an exception skips d(context).
     */
    public static void a(c errorEvent, Context context) {
        if (errorEvent != null && context != null) {
            synchronized (b) {
                try {
                    JSONObject json = a(errorEvent);
                    // 32768 opens the file in append mode
                    FileOutputStream openFileOutput = context.openFileOutput(NativeStrings.decode(""), Context.MODE_APPEND);
                    openFileOutput.write((json.toString() + NativeStrings.decode("")).getBytes());
                    openFileOutput.close();
                    d(context);
                } catch (Exception e2) {
                    Log.e(a, NativeStrings.decode(""), e2);
                }
            }
        }
    }

    /**
     * Raises a key's override count by one, starting from 0, so the first call on an unknown key
     * stores 1. If a read has already registered a stored count of 3, the next call stores 4. It
     * does not check c, and readers test c first, so skipping wins.
     */
    public static void a(String str) {
        Integer num = d.get(str);
        if (num == null) {
            num = 0;
        } else {
            d.remove(str);
        }
        d.put(str, num + 1);
    }

    /**
     * Records the count read from the file for a key. This is only allowed for keys that are not
     * marked for removal.
     */
    private static void a(String str, int i) {
        if (c.contains(str)) {
            throw new RuntimeException(NativeStrings.decode(""));
        }
        if (d.containsKey(str)) {
            d.remove(str);
        }
        d.put(str, i);
    }

    /**
     * Pending count is the stored counter minus the keys marked in c; for example, a counter of 5
     * with two marked keys gives 3. The result can go below zero.
     */
    public static int b(Context context) {
        return context.getApplicationContext().getSharedPreferences(NativeStrings.decode(""), Context.MODE_PRIVATE).getInt(NativeStrings.decode(""), 0) - c.size();
    }

    /**
     * Negative values are stored as 0.
     */
    private static void b(Context context, int i) {
        context.getApplicationContext().getSharedPreferences(NativeStrings.decode(""), Context.MODE_PRIVATE).edit().putInt(NativeStrings.decode(""), i < 0 ? 0 : i).apply();
    }

    /**
     * Marks a key for removal and drops its override, so the rewrite removes the line instead of
     * updating it.
     */
    public static void b(String str) {
        if (d.containsKey(str)) {
            d.remove(str);
        }
        c.add(str);
    }

    @WorkerThread
    public static boolean c(Context context) {
        JSONArray jSONArray = new JSONArray();
        synchronized (b) {
            FileOutputStream outputStream = null;
            FileInputStream inputStream = null;
            InputStreamReader inputStreamReader = null;
            BufferedReader bufferedReader = null;
            try {
                if (new File(context.getFilesDir(), NativeStrings.decode("")).exists()) {
                    inputStream = context.openFileInput(NativeStrings.decode(""));
                    inputStreamReader = new InputStreamReader(inputStream);
                    bufferedReader = new BufferedReader(inputStreamReader);
                    while (true) {
                        String readLine = bufferedReader.readLine();
                        if (readLine == null) {
                            break;
                        }
                        JSONObject jSONObject = new JSONObject(readLine);
                        String string = jSONObject.getString(NativeStrings.decode(""));
                        if (!c.contains(string)) {
                            if (d.containsKey(string)) {
                                jSONObject.put(NativeStrings.decode(""), d.get(string));
                            }
                            jSONArray.put(jSONObject);
                        }
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        stringBuilder.append(jSONArray.getJSONObject(i).toString());
                        stringBuilder.append('\n');
                    }
                    // MODE_PRIVATE replaces the file contents, unlike the append used in a(c,
                    // Context).
                    outputStream = context.openFileOutput(NativeStrings.decode(""), Context.MODE_PRIVATE);
                    outputStream.write(stringBuilder.toString().getBytes());
                }
                // stores the pending count without the ignored entries
                b(context, b(context));
                return true;
            } catch (IOException | JSONException e) {
                Log.e(a, NativeStrings.decode(""), e);
                return false;
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (inputStreamReader != null) {
                        inputStreamReader.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    Log.e(a, NativeStrings.decode(""), e);
                }
                // Both collections are cleared even when the rewrite failed, so marks made before
                // a failed call are lost.
                c.clear();
                d.clear();
            }
        }
    }

    /**
     * True if the key is marked either for removal or with an override count.
     */
    public static boolean c(String str) {
        return c.contains(str) || d.containsKey(str);
    }

    /**
     * Adds one to the stored counter, which starts from 0 if nothing has been stored yet.
     */
    private static void d(Context context) {
        b(context, context.getApplicationContext().getSharedPreferences(NativeStrings.decode(""), Context.MODE_PRIVATE).getInt(NativeStrings.decode(""), 0) + 1);
    }
}
