/*
 * Static helpers for the network layer: URL building, connection classification, stream reading
 * and reactions to server responses. Each URL builder takes a base URL from a RatingManager
 * setting and joins it with a path and an optional query string through buildUrl. The prefixed and
 * request variants first merge a credential parameter from buildDefaultParams into the caller's
 * map. getConnectionType maps the active NetworkInfo to a string by network type and mobile
 * subtype. handleResponseCode and handleStatusCode change stored settings through the
 * SettingsStore and save them, so later calls see the new state.
 */
package app.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.delegate.NativeStrings;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkHelper
{
    private static final String logTag;
    private static final int[] gen4Subtypes;
    private static final int[] gen3Subtypes;
    private static final int[] gen2Subtypes;
    
    static {
        logTag = NetworkHelper.class.getSimpleName();
        gen4Subtypes = new int[] { 15, 12, 13 };
        // Both of these arrays are empty, so containsSubtype never matches them and a mobile
        // subtype outside gen4Subtypes falls to the final else branch.
        gen3Subtypes = new int[] {};
        gen2Subtypes = new int[] {};
    }
    
    /**
     * Linear search; an empty array always gives false.
     */
    private static boolean containsSubtype(final int n, final int[] array) {
        for (final int value : array) {
            if (value == n) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Copies a nested JSON object found under a fixed key into the settings store and saves it; a
     * missing or JSON-null key leaves the store unchanged.
     */
    static void applyJsonConfig(final JSONObject jsonObject, final RatingManager ratingManager) {
        if (jsonObject == null) {
            throw new IllegalArgumentException(NativeStrings.getString(""));
        }
        if (ratingManager == null) {
            throw new IllegalArgumentException(NativeStrings.getString(""));
        }
        try {
            if (jsonObject.has(NativeStrings.getString(""))) {
                final SettingsStore preferencesHelper = ratingManager.getPreferencesHelper();
                if (!jsonObject.isNull(NativeStrings.getString(""))) {
                    // If the value is not a JSON object, getJSONObject throws and the catch below
                    // logs it, so nothing is loaded or saved.
                    preferencesHelper.loadJson(jsonObject.getJSONObject(NativeStrings.getString("")));
                    preferencesHelper.save();
                    ratingManager.getLogger().log(NetworkHelper.logTag, NativeStrings.getString(""));
                }
            }
        }
        catch (JSONException ex) {
            ratingManager.getLogger().logError(NetworkHelper.logTag, NativeStrings.getString(""), ex);
        }
    }
    
    /**
     * Unlike buildPrefixedUrl and buildRequestUrl, passes the caller's map through without adding
     * default parameters.
     */
    static String buildAdUrl(final String s, final Map map, final RatingManager ratingManager) {
        return buildUrl(ratingManager.execute(SettingsRegistry.adBaseUrl), s, map, ratingManager);
    }
    
    static String buildPostUrl(final String s, final Map map, final RatingManager ratingManager) {
        return buildUrl(ratingManager.execute(SettingsRegistry.postBaseUrl), s, map, ratingManager);
    }
    
    static String buildPrefixedUrl(final String s, final Map map, final RatingManager ratingManager) {
        final String s2 = ratingManager.execute(SettingsRegistry.prefixedBaseUrl);
        final String s3 = ratingManager.execute(SettingsRegistry.authToken);
        Map map2;
        if (map == null) {
            // With no map, a fresh one holding only the default parameter is used, so the query
            // string is never left off here.
            map2 = buildDefaultParams(ratingManager);
        }
        else {
            // Mutates the caller's map: the default parameter is merged in, overwriting any entry
            // with the same key, and that same map is passed on.
            map.putAll(buildDefaultParams(ratingManager));
            map2 = map;
        }
        return buildUrl(s2, s, map2, ratingManager);
    }
    
    static String buildRequestUrl(final String s, final Map map, final RatingManager ratingManager) {
        final String s2 = ratingManager.execute(SettingsRegistry.requestBaseUrl);
        Map map2;
        if (map == null) {
            map2 = buildDefaultParams(ratingManager);
        }
        else {
            map.putAll(buildDefaultParams(ratingManager));
            map2 = map;
        }
        return buildUrl(s2, s, map2, ratingManager);
    }
    
    /**
     * A base shorter than four characters, a null path or a null manager throws
     * IllegalArgumentException before anything is built.
     */
    static String buildUrl(final String s, final String s2, final Map map, final RatingManager ratingManager) {
        if (s == null || s.length() < 4) {
            throw new IllegalArgumentException(NativeStrings.getString(""));
        }
        if (s2 == null) {
            throw new IllegalArgumentException(NativeStrings.getString(""));
        }
        if (ratingManager == null) {
            throw new IllegalArgumentException(NativeStrings.getString(""));
        }
        // Base and path are joined with no separator added, so any slash must already be in one of
        // them.
        final StringBuilder sb = new StringBuilder(s + s2);
        // The separator and the encoded query are appended only when the map has entries; a null
        // or empty map gives base plus path alone.
        if (map != null && map.size() > 0) {
            sb.append(NativeStrings.getString("") + AdUtils.buildQueryString(map));
        }
        return sb.toString();
    }
    
    /**
     * Builds a one-entry map: the auth token when AdUtils.isValidString accepts it, otherwise the
     * manager's tag.
     */
    private static Map buildDefaultParams(final RatingManager ratingManager) {
        final Map map = new HashMap();
        final String s = ratingManager.execute(SettingsRegistry.authToken);
        if (AdUtils.isValidString(s)) {
            map.put(NativeStrings.getString(""), s);
        }
        else {
            map.put(NativeStrings.getString(""), ratingManager.getTag());
        }
        return map;
    }
    
    /**
     * Returns null when the permission check fails, the service is missing or there is no active
     * network, so callers must handle null.
     */
    private static NetworkInfo getActiveNetworkInfo(final Context context) {
        if (DeviceInfoCollector.hasPermission(NativeStrings.getString(""), context)) {
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(NativeStrings.getString(""));
            if (connectivityManager != null) {
                return connectivityManager.getActiveNetworkInfo();
            }
        }
        return null;
    }
    
    static String getConnectionType(final Tracker ratingManager) {
        final Context appContext = ratingManager.getAppContext();
        final NetworkInfo activeNetworkInfo = getActiveNetworkInfo(appContext);
        if (activeNetworkInfo != null) {
            final int type = activeNetworkInfo.getType();
            final int subtype = activeNetworkInfo.getSubtype();
            String s2;
            // Wi-Fi and mobile get their own strings; mobile is split further by subtype, and any
            // other type gets a separate string.
            if (type == ConnectivityManager.TYPE_WIFI) {
                s2 = NativeStrings.getString("");
            }
            else if (type == ConnectivityManager.TYPE_MOBILE) {
                if (containsSubtype(subtype, NetworkHelper.gen2Subtypes)) {
                    s2 = NativeStrings.getString("");
                }
                else if (containsSubtype(subtype, NetworkHelper.gen3Subtypes)) {
                    s2 = NativeStrings.getString("");
                }
                else if (containsSubtype(subtype, NetworkHelper.gen4Subtypes)) {
                    s2 = NativeStrings.getString("");
                }
                else {
                    s2 = NativeStrings.getString("");
                }
            }
            else {
                s2 = NativeStrings.getString("");
            }
            ratingManager.getLogger().log(NetworkHelper.logTag, NativeStrings.getString("") + type + NativeStrings.getString("") + subtype + NativeStrings.getString("") + s2);
            return s2;
        }
        // Without NetworkInfo a fallback string is returned and nothing is logged.
        return NativeStrings.getString("");
    }
    
    /**
     * Throws JSONException when the array key is missing or the array is empty, and
     * ClassCastException when the first element is not an object.
     */
    static JSONObject firstInArray(final JSONObject jsonObject) throws JSONException {
        return (JSONObject)jsonObject.getJSONArray(NativeStrings.getString("")).get(0);
    }
    
    public static boolean isNetworkAvailable(final Context context) {
        final NetworkInfo activeNetworkInfo = getActiveNetworkInfo(context);
        // A null NetworkInfo counts as available, so a missing permission never blocks requests;
        // only a known network that reports disconnected gives false.
        return activeNetworkInfo == null || activeNetworkInfo.isConnected();
    }
    
    /**
     * Lines are joined with no separator, since nextLine strips line terminators; e.g. "a\nb"
     * becomes "ab". The scanner is not closed, so the caller keeps ownership of the stream.
     */
    static String readStream(final InputStream inputStream) {
        if (inputStream == null) {
            return null;
        }
        final Scanner scanner = new Scanner(inputStream, NativeStrings.getString(""));
        final StringBuilder sb = new StringBuilder();
        while (scanner.hasNextLine()) {
            sb.append(scanner.nextLine());
        }
        return sb.toString();
    }
    
    /**
     * 401 replaces both credentials and saves; 418 sets blockedByServer and saves; any other 4xx
     * code or -1 calls resetState and returns without saving; for example 404 resets, while 200 or
     * 500 change nothing.
     */
    static void handleResponseCode(final int n, final RatingManager ratingManager) {
        final SettingsStore preferencesHelper = ratingManager.getPreferencesHelper();
        if (n == 401) {
            preferencesHelper.setValue(SettingsRegistry.authKey, NativeStrings.getString(""));
            preferencesHelper.setValue(SettingsRegistry.authToken, NativeStrings.getString(""));
        }
        else if (n == 418) {
            preferencesHelper.setValue(SettingsRegistry.blockedByServer, true);
        }
        else if ((n >= 400 && n < 500) || n == -1) {
            ratingManager.resetState();
            return;
        }
        else {
            return;
        }
        // Reached only from the 401 and 418 branches.
        preferencesHelper.save();
    }
    
    /**
     * Reacts only to 418, unlike handleResponseCode, which also handles 401 and the other client
     * errors.
     */
    static void handleStatusCode(final int n, final RatingManager ratingManager) {
        if (n == 418) {
            final SettingsStore preferencesHelper = ratingManager.getPreferencesHelper();
            preferencesHelper.setValue(SettingsRegistry.blockedByServer, true);
            preferencesHelper.save();
        }
    }
}
