/*
 * Immutable request record holding an id, a creation time in seconds, a double, a string, a string
 * map, values of types e and f, and a boolean flag. It is normally built through the nested
 * builder a_2. The constructor copies the caller's map, adds one extra entry when the e value is
 * e.a, then drops null-valued entries. g() reports whether the id is non-empty, and f() whether
 * the e value is e.a.
 */
package com.facebook.ads.internal.m;

import android.text.TextUtils;

import com.facebook.ads.internal.util.j;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.Map;

public class a {

    private final String a_3;

    private final double b;

    private final double c;

    private final String d;

    private final Map<String, String> e_3;

    private final e f;

    private final f g;

    private final boolean h;


    public a(
            String requestId,
            double density,
            String userAgent,
            Map<String, String> map,
            e priority,
            f eventType,
            boolean waitForRequestId) {
        this.a_3 = requestId;
        // Seconds since the epoch with a fractional part, e.g. 5,250 ms becomes 5.25.
        this.b = System.currentTimeMillis() / 1000.0;
        this.c = density;
        this.d = userAgent;
        this.f = priority;
        this.g = eventType;
        this.h = waitForRequestId;

        Map<String, String> payload = new HashMap<>();
        // Copying into a new map means the later put and filtering never modify the caller's map;
        // null or empty input just yields an empty copy.
        if (map != null && !map.isEmpty()) {
            payload.putAll(map);
        }

        // f() reads the field f, so that field must already be assigned above for this check to
        // see the real value.
        if (f()) {
            payload.put(NativeStrings.get(""), j.a(com.facebook.ads.internal.g.a.a()));
        }

        this.e_3 = a(payload);
    }

    /**
     * Builds a fresh map keeping only entries with non-null values, e.g. {x=1, y=null} gives
     * {x=1}; keys are not checked.
     */
    private static Map<String, String> a(Map<String, String> map) {
        Map<String, String> payload = new HashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if (value != null) {
                payload.put(key, value);
            }
        }


        return payload;
    }

    public String a() {
        return a_3;
    }

    public double b() {
        return b;
    }

    public double c() {
        return c;
    }

    public String d() {
        return d;
    }

    public Map<String, String> e() {
        return e_3;
    }

    final boolean f() {
        return f == e.a;
    }

    /**
     * Null and empty ids both give false.
     */
    final boolean g() {
        return !TextUtils.isEmpty(a_3);
    }

    public e h() {
        return f;
    }

    public f i() {
        return g;
    }

    /**
     * Unset builder fields stay null, 0.0 or false and are passed through as they are, since a()
     * performs no checks.
     */
    public static class a_2 {

        private String a;

        private double b;

        private String c;

        private Map<String, String> d;

        private e e;

        private f f;

        private boolean g;


        public a_2 a(double b) {
            this.b = b;
            return this;
        }

        public a_2 a(e priority) {
            this.e = priority;
            return this;
        }

        public a_2 a(f eventType) {
            this.f = eventType;
            return this;
        }

        public a_2 a(String requestId) {
            this.a = requestId;
            return this;
        }

        public a_2 a(Map<String, String> params) {
            this.d = params;
            return this;
        }

        public a_2 a(boolean immediate) {
            this.g = immediate;
            return this;
        }

        /**
         * Each call makes a new instance from the current fields, so one builder can produce
         * several requests.
         */
        public a a() {
            return new a(a, b, c, d, e, f, g);
        }

        public a_2 b(String userAgent) {
            this.c = userAgent;
            return this;
        }
    }
}
