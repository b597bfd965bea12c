/*
 * Holds one deep-link target read from JSON: a package name, a class name and a URI. A missing
 * JSON object, or one without a package, yields null instead.
 */
package com.facebook.ads.internal.a;

import android.text.TextUtils;

import app.delegate.NativeStrings;

import org.json.JSONObject;

/** One deep link target of a click: an app's package, an activity class and a URI. */
public class f {
    private final String a;
    private final String b;
    private final String c;

    private f(String packageName, String className, String uri) {
        this.a = packageName;
        this.b = className;
        this.c = uri;
    }

    public static f a(JSONObject json) {
        if (json == null) {
            return null;
        }
        // The package is required: a missing or empty value means no target.
        String packageName = json.optString(NativeStrings.get(""));
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // optString yields an empty string for an absent class or URI key, so these two fields are
        // never null.
        return new f(packageName, json.optString(NativeStrings.get("")), json.optString(NativeStrings.get("")));
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }
}
