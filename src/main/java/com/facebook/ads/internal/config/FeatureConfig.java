/*
 * Reads feature flags and tuning values from a private SharedPreferences file in which every entry
 * is stored as text. importJson writes a JSON object into that file key by key, and the static
 * accessors later read single keys through one lazily created shared instance, parsing the text
 * into an int, long or boolean with a fallback default. Some accessors also require a minimum
 * Android API level, or the presence of a class, before the stored flag counts.
 */
package com.facebook.ads.internal.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;

import app.delegate.NativeStrings;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FeatureConfig {
    private final SharedPreferences preferences;
    /**
     * Created on the first getInstance call, and the context passed then picks the preferences
     * file for the rest of the process.
     */
    private static FeatureConfig instance;

    public FeatureConfig(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(NativeStrings.decode(""), Context.MODE_PRIVATE);
    }

    /**
     * The API check runs first, so on older devices neither the class lookup nor the shared
     * instance is touched, and all three conditions must hold.
     */
    public static boolean isEnabledOnApi14(Context context) {
        return Build.VERSION.SDK_INT >= 14 && isClassPresent(NativeStrings.decode(""), NativeStrings.decode("")) && getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    public static boolean isEnabledOnApi18(Context context) {
        return Build.VERSION.SDK_INT >= 18 && getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    /**
     * Joins the two parts with a separator into a fully qualified name and asks the class loader
     * for it, so a missing class gives false instead of an exception.
     */
    private static boolean isClassPresent(String packageName, String className) {
        try {
            Class.forName(packageName + NativeStrings.decode("") + className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isAdsEnabled(Context context) {
        return getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    public static boolean isEnabledOnApi19(Context context) {
        return Build.VERSION.SDK_INT >= 19 && getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    public static boolean isCrashHandlerEnabled(Context context) {
        return getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    public static long getTimeoutMillis(Context context) {
        return getInstance(context).getLong(NativeStrings.decode(""), 500L);
    }

    public static long getIntervalMillis(Context context) {
        // The stored value is in seconds, and multiplying by 1000L widens to long before the
        // product, so the default 300 becomes 300000 ms without int overflow.
        return getInstance(context).getInt(NativeStrings.decode(""), 300) * 1000L;
    }

    public static int getRetryCount(Context context) {
        return getInstance(context).getInt(NativeStrings.decode(""), -1);
    }

    public static boolean isVariantEnabled(Context context) {
        // Compares the stored text, or the default text when the key is unset, using equals, so
        // the match is case-sensitive.
        return getInstance(context).getString(NativeStrings.decode(""), NativeStrings.decode("")).equals(NativeStrings.decode(""));
    }

    public static int getThreshold(Context context) {
        return getInstance(context).getInt(NativeStrings.decode(""), -1);
    }

    public static int getSampleRate(Context context) {
        return getInstance(context).getInt(NativeStrings.decode(""), 0);
    }

    public static boolean isRequestEnabled(Context context) {
        return getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    public static int getBatchSize(Context context) {
        return getInstance(context).getInt(NativeStrings.decode(""), 50);
    }

    public static boolean isLoggingEnabled(Context context) {
        return getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    public static boolean isCrashReportingEnabled(Context context) {
        return getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    public static boolean isPrefetchEnabled(Context context) {
        return getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    public static boolean isScreenBoundsCheckEnabled(Context context) {
        return getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    public static boolean isKeyguardCheckEnabled(Context context) {
        return getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    public static boolean isCoverageCheckEnabled(Context context) {
        return getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    public static boolean isCoverageThresholdEnabled(Context context) {
        return getInstance(context).getBoolean(NativeStrings.decode(""), false);
    }

    /**
     * Double-checked creation under the class lock, so later calls ignore their context argument.
     */
    private static FeatureConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (FeatureConfig.class) {
                if (instance == null) {
                    instance = new FeatureConfig(context);
                }
            }
        }

        return instance;
    }

    public int getInt(String key, int defaultValue) {
        // An absent key yields the default's text, which parses back to the same number, while
        // stored text that does not parse makes Integer.valueOf throw NumberFormatException.
        String value = preferences.getString(key, String.valueOf(defaultValue));
        return value != null && !value.equals(NativeStrings.decode("")) ? Integer.valueOf(value).intValue() : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        String value = preferences.getString(key, String.valueOf(defaultValue));
        return value != null && !value.equals(NativeStrings.decode("")) ? Long.valueOf(value).longValue() : defaultValue;
    }

    /**
     * Nullable because a null default comes back unchanged when the key is missing.
     */
    @Nullable
    public String getString(String key, String defaultValue) {
        String value = preferences.getString(key, defaultValue);
        return value != null && !value.equals(NativeStrings.decode("")) ? value : defaultValue;
    }

    // Stores every key of the JSON object as a string preference
    public void importJson(@Nullable String json) throws JSONException {
        // Null, empty and one fixed placeholder string are ignored, leaving stored values as they
        // were.
        if (json != null && !json.isEmpty() && !json.equals(NativeStrings.decode(""))) {
            SharedPreferences.Editor editor = preferences.edit();
            // Malformed JSON throws here, before anything is committed, so a bad document writes
            // nothing.
            JSONObject jsonObject = new JSONObject(json);
            Iterator keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = (String) keys.next();
                // getString turns numbers and booleans into text, matching the text-only storage,
                // and keys absent from the JSON keep their earlier values.
                editor.putString(key, jsonObject.getString(key));
            }

            editor.commit();
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Boolean.valueOf gives true only for the text true in any letter case, so a stored 1 or
        // yes reads as false.
        String value = preferences.getString(key, String.valueOf(defaultValue));
        return value != null && !value.equals(NativeStrings.decode("")) ? Boolean.valueOf(value).booleanValue() : defaultValue;
    }
}
