/*
 * Builds JSONObjects from model values: put skips null values, and toJsonValue recurses, so
 * JsonConvertible objects become their toJson and lists become arrays at any depth, nested lists
 * included.
 */
package us.telmemex.sdk.utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import us.telmemex.sdk.json.JsonConvertible;

public final class JsonUtils {

    private JsonUtils() {
    }

    // Puts the value unless it is null; records become their JSON, lists become arrays.
    public static void put(JSONObject json, String key, Object value) throws JSONException {
        if (value != null) {
            json.put(key, toJsonValue(value));
        }
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value instanceof JsonConvertible) {
            return ((JsonConvertible) value).toJson();
        }
        // Example: a List of two AdData becomes a JSONArray holding their two toJson objects.
        if (value instanceof List) {
            final JSONArray array = new JSONArray();
            for (final Object item : (List<?>) value) {
                array.put(toJsonValue(item));
            }
            return array;
        }
        return value;
    }
}
