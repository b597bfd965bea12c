/*
 * Immutable pair of doubles, passed in as latitude and longitude, with a factory that reads both
 * from a JSONObject.
 */
package com.facebook.ads.internal.n;

import android.support.annotation.Nullable;

import app.delegate.NativeStrings;

import org.json.JSONObject;

public class g {
    private final double a;
    private final double b;

    public g(double latitude, double longitude) {
        this.a = latitude;
        this.b = longitude;
    }

    @Nullable
    public static g a(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        double optDouble = jsonObject.optDouble(NativeStrings.decode(""), 0.0d);
        double optDouble2 = jsonObject.optDouble(NativeStrings.decode(""), 0.0d);
        // A missing key reads as 0.0, and any 0.0 coordinate rejects the pair. For example, first
        // 52.5 and second 0.0 returns null, while 52.5 and 13.4 builds an instance.
        if (optDouble == 0.0d || optDouble2 == 0.0d) {
            return null;
        }
        return new g(optDouble, optDouble2);
    }

    public double a() {
        return this.a;
    }

    public double b() {
        return this.b;
    }
}
