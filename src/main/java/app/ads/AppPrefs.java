/*
 * Reads and writes single values in the app's default SharedPreferences, each under a key produced
 * by NativeStrings.decode. Setters apply asynchronously and return this for chaining. Getters
 * catch ClassCastException, which is thrown when the stored value has another type, and fall back
 * to null, zero, the load-time timestamp or an empty list. Lists of ActionLimiter.ActionRecord are
 * stored as JSON text built with the Gson from JsonUtils2 and parsed back with the same Gson.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.delegate.NativeStrings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Gateway to shared preferences
 */
public class AppPrefs {

    private final static String defaultString = null;
    /**
     * Seconds since the epoch, fixed once when the class loads; every AppPrefs instance in the
     * process therefore falls back to the same value.
     */
    private static final int createdAt = (int) (System.currentTimeMillis() / 1000);

    /**
     * Shared list returned by each failure path of getList, so callers get the same list object
     * every time.
     */
    private static final List<ActionLimiter.ActionRecord> emptyList = new ArrayList<ActionLimiter.ActionRecord>();
    private final SharedPreferences prefs;

    public AppPrefs() {
        this(SdkInitReceiver.getInstance().getAppContext());
    }

    public AppPrefs(Context context) {
        // Uses the application context, so the preferences object keeps no reference to the
        // caller's context.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public AppPrefs setString(String str) {
        prefs.edit().putString(NativeStrings.decode(""), str).apply();
        return this;
    }

    @Nullable
    public String getString() {
        try {
            return prefs.getString(NativeStrings.decode(""), null);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public AppPrefs setLong(long value) {
        prefs.edit().putLong(NativeStrings.decode(""), value).apply();
        return this;
    }

    public AppPrefs setNullableString(String value) {
        prefs.edit().putString(NativeStrings.decode(""), value).apply();
        return this;
    }

    public String getStringOrDefault() {
        try {
            return prefs.getString(NativeStrings.decode(""), defaultString);
        } catch (ClassCastException e) {
            AppLog.log(Log.ERROR, this, NativeStrings.decode(""), e);
            return defaultString;
        }
    }

    public AppPrefs setInt(Integer value) {
        prefs.edit().putInt(NativeStrings.decode(""), value).apply();
        return this;
    }

    public Integer getOrCreateInt() {
        try {
            // -1 stands for a missing entry, and any negative value counts the same way, so a
            // stored -5 is replaced by createdAt, which is then saved and returned.
            int result = prefs.getInt(NativeStrings.decode(""), -1);
            if (result < 0) {
                setInt(createdAt);
                return createdAt;
            } else {
                return result;
            }
        } catch (ClassCastException e) {
            AppLog.log(Log.ERROR, this, NativeStrings.decode(""), e);
            // On a type mismatch the load-time value is returned but not saved, so the wrong-typed
            // entry stays in place.
            return createdAt;
        }
    }

    public AppPrefs setDefaultInt(Integer value) {
        prefs.edit().putInt(NativeStrings.decode(""), value).apply();
        return this;
    }

    public Integer getIntOrZero() {
        try {
            return prefs.getInt(NativeStrings.decode(""), 0);
        } catch (ClassCastException e) {
            AppLog.log(Log.ERROR, this, NativeStrings.decode(""), e);
            return 0;
        }
    }

    public AppPrefs setList(List<ActionLimiter.ActionRecord> list) {
        Gson gson = JsonUtils2.createGson();
        String json = gson.toJson(list);
        prefs.edit().putString(NativeStrings.decode(""), json).apply();
        return this;
    }

    public List<ActionLimiter.ActionRecord> getList() {
        String string;
        try {
            string = prefs.getString(NativeStrings.decode(""), null);
        } catch (ClassCastException e) {
            AppLog.log(Log.ERROR, this, NativeStrings.decode(""), e);
            return emptyList;
        }
        if (null == string) {
            return emptyList;
        }
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ActionRecord objects rather than generic maps.
        Type function = new TypeToken<ArrayList<ActionLimiter.ActionRecord>>() {
        }.getType();
        try {
            Gson gson = JsonUtils2.createGson();
            return gson.fromJson(string, function);
        } catch (Throwable e) {
            AppLog.log(Log.ERROR, this, NativeStrings.decode(""), e);
            return emptyList;
        }
    }  


}
