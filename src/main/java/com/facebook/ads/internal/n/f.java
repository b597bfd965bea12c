/*
 * Immutable holder of one string and two ints, built either directly or from a JSONObject by the
 * static factory a.
 */
package com.facebook.ads.internal.n;

import android.support.annotation.Nullable;

import app.delegate.NativeStrings;

import org.json.JSONObject;

public class f {
    private final String a;
    private final int b;
    private final int c;

    public f(String text, int minValue, int maxValue) {
        this.a = text;
        this.b = minValue;
        this.c = maxValue;
    }

    @Nullable
    public static f a(JSONObject jsonObject) {
        // A null object yields null instead of throwing, so callers must handle a null result.
        if (jsonObject == null) {
            return null;
        }
        String optString = jsonObject.optString(NativeStrings.decode(""));
        if (optString == null) {
            return null;
        }
        // Missing or non-numeric entries fall back to 0 for both ints, so an object holding only
        // the string yields a string with 0 and 0.
        int optInt = jsonObject.optInt(NativeStrings.decode(""), 0);
        int optInt2 = jsonObject.optInt(NativeStrings.decode(""), 0);
        return new f(optString, optInt, optInt2);
    }

    public String a() {
        return this.a;
    }

    public int b() {
        return this.b;
    }

    public int c() {
        return this.c;
    }
}
