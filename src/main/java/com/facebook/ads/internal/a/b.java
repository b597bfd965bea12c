/*
 * Builds an action object from a URI. It first merges JSON from one query parameter into the
 * caller's params map, then picks a subclass by the URI authority, with i as the catch-all; it
 * also tests a string against two fixed values.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import app.delegate.NativeStrings;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class b {

    private static final String a = b.class.getSimpleName();

    @Nullable
    public static a a(Context context, com.facebook.ads.internal.m.c eventSink, String eventName, Uri uri, Map<String, String> params) {
        if (uri == null) {
            return null;
        }

        final String authority = uri.getAuthority();
        final String queryParameter = uri.getQueryParameter(NativeStrings.get(""));

        String jsonParams = uri.getQueryParameter(NativeStrings.get(""));
        // params is changed in place, and JSON keys overwrite entries with the same key. A JSON
        // error is logged and parsing stops, so entries added before the failure stay in the map.
        if (!TextUtils.isEmpty(jsonParams)) {
            try {
                final JSONObject jsonObject = new JSONObject(uri.getQueryParameter(NativeStrings.get("")));
                final Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    final String key = keys.next();
                    params.put(key, jsonObject.getString(key));
                }
            } catch (JSONException e) {
                Log.w(a, NativeStrings.get(""), e);
            }
        }

        if (authority.equals(NativeStrings.get(""))) {
            // For the first authority, any value of that other query parameter, even an empty one,
            // gives null instead of an e action.
            if (queryParameter != null) {
                return null;
            }
            return new e(context, eventSink, eventName, uri, params);
        } else if (authority.equals(NativeStrings.get(""))) {
            return new g(context, eventSink, eventName, uri, params);
        } else if (authority.equals(NativeStrings.get(""))) {
            return new h(context, eventSink, eventName, uri, params);
        }
        return new i(context, eventSink, eventName, uri);

    }

    /**
     * True when value matches either fixed string, ignoring case; null gives false.
     */
    public static boolean a(String value) {
        return NativeStrings.get("").equalsIgnoreCase(value)
                || NativeStrings.get("").equalsIgnoreCase(value);
    }
}
