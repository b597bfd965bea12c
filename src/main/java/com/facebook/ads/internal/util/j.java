package com.facebook.ads.internal.util;

import java.util.Map;

import org.json.JSONObject;

/** Writes a string map as a JSON object. */
public class j {
    public static String a(Map<String, String> map) {
        return map == null ? new JSONObject().toString() : new JSONObject(map).toString();
    }
}
