/*
 * Static helpers that read typed values from a JSONObject with a fallback default, and that
 * convert between org.json trees and plain maps and lists. Each getter returns the default when
 * the object is null, the key is absent or the value cannot be read as that type, and logs through
 * the tracker when one is given. toMap and toList recurse through unwrapValue, which turns JSON
 * null into Java null and nested objects and arrays into maps and lists.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static float getFloat(JSONObject object, String key, float defaultValue, Tracker tracker) {
        if ((object != null) && object.has(key)) {
            try {
                double result = object.getDouble(key);
                // Values outside the float range, such as 1e39, fall through to the default rather
                // than becoming infinity.
                if ((-Float.MAX_VALUE < result) && (result < Float.MAX_VALUE)) {
                    return (float) result;
                }
            } catch (JSONException x) {
                if (tracker != null) {
                    tracker.getLogger().warn(
                            NativeStrings.ACFKO(""),
                            NativeStrings.ACFKO("")
                                    + key);
                }
            }
        }
        return defaultValue;
    }

    public static int getInt(JSONObject object, String key, int defaultValue, Tracker tracker) {
        if ((object != null) && object.has(key)) {
            try {
                // org.json's getInt converts numbers and numeric strings, so 3.7 reads as 3 and
                // "5" reads as 5.
                return object.getInt(key);
            } catch (JSONException x) {
                if (tracker != null) {
                    tracker.getLogger().warn(
                            NativeStrings.ACFKO(""),
                            NativeStrings.ACFKO("")
                                    + key);
                }
            }
        }
        return defaultValue;
    }

    public static Boolean getBoolean(JSONObject object, String key, Boolean defaultValue, Tracker tracker) {
        if ((object != null) && object.has(key)) {
            try {
                // Accepts booleans and the strings "true" or "false" in any case.
                return object.getBoolean(key);
            } catch (JSONException x) {
                if (tracker != null) {
                    tracker.getLogger().debug(
                            NativeStrings.ACFKO(""),
                            NativeStrings.ACFKO("")
                                    + key
                                    + NativeStrings.ACFKO(""));
                }
                // Any other value is read as an int, with the default mapped to 1 or 0; any value
                // above zero means true, so 2 gives true and 0 gives false. A null defaultValue
                // throws NullPointerException when it is unboxed here.
                return getInt(object, key, defaultValue ? 1 : 0, tracker) > 0;
            }
        }
        return defaultValue;
    }

    private static Object unwrapValue(Object object) throws JSONException {
        // JSONObject.NULL becomes Java null, so maps and lists hold null instead of the sentinel
        // object.
        if (object == JSONObject.NULL) {
            return null;
        } else if (object instanceof JSONObject) {
            return toMap(((JSONObject) object));
        } else if (object instanceof JSONArray) {
            return toList(((JSONArray) object));
        }
        return object;
    }

    public static String getString(JSONObject object, String key, String defaultValue, Tracker tracker) {
        if ((object != null) && object.has(key)) {
            try {
                // Non-string values are turned into text, so 5 reads as "5".
                return object.getString(key);
            } catch (JSONException x) {
                if (tracker != null) {
                    tracker.getLogger().warn(
                            NativeStrings.ACFKO(""),
                            NativeStrings.ACFKO("")
                                    + key);
                }
            }
        }
        return defaultValue;
    }

    public static List toList(JSONArray array) throws JSONException {
        List result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            // List elements keep the type they have after unwrapping, unlike toMap, so a number
            // stays a number and a nested object stays a map.
            value = unwrapValue(value);
            result.add(value);
        }
        return result;
    }

    public static Map toMap(JSONObject object) throws JSONException {
        Map map = new HashMap<>();
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = object.get(key);
            value = unwrapValue(value);
            // Map values are stored as strings: 5 becomes "5", a nested object becomes its map's
            // text such as {a=1}, and JSON null stays null.
            map.put(key, value != null ? value.toString() : null);
        }
        return map;
    }

    static JSONObject toJson(Map params) throws JSONException {
        JSONObject object = new JSONObject();
        Set<Map.Entry> entrySet = params.entrySet();
        for (Map.Entry entry : entrySet) {
            // Keys are cast to String, so a key of any other type throws ClassCastException; a
            // null value leaves the key out.
            object.put((String) entry.getKey(), entry.getValue());
        }
        return object;
    }

    public static JSONObject getJsonObject(JSONObject object, String key, JSONObject defaultValue, Tracker tracker) {
        if ((object != null) && object.has(key)) {
            try {
                // A value that is not an object, such as a string, fails here and yields the
                // default.
                return object.getJSONObject(key);
            } catch (JSONException x) {
                if (tracker != null) {
                    tracker.getLogger().warn(
                            NativeStrings.ACFKO(""),
                            NativeStrings.ACFKO("")
                                    + key);
                }
            }
        }
        return defaultValue;
    }
}
