/*
 * Process-wide static store, keyed by a string built from a request description b. Map a holds
 * per-key timeout overrides, b holds the time of the last recorded request, and c holds a string
 * per key. a(b) reports whether the last b(b) call is still inside its timeout, in milliseconds.
 * The ConcurrentHashMaps allow calls from several threads, and they reject null keys and values.
 */
package com.facebook.ads.internal.o;

import app.delegate.NativeStrings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class a {
    private static Map<String, Long> a;
    private static Map<String, Long> b;
    private static Map<String, String> c;

    /**
     * Receives the built key, so overrides stored through a(long, b) match. Without an override,
     * type b gets 15000 ms and every other type gets -1000. The negative value makes a(b) false
     * for any non-negative elapsed time.
     */
    private static long a(String str, com.facebook.ads.internal.protocol.c cacheType) {
        if (a.containsKey(str)) {
            return a.get(str);
        }
        switch (cacheType) {
            case b:
                return 15000L;
            default:
                return -1000;
        }
    }

    public static void a(long value, b adRequestInfo) {
        a.put(d(adRequestInfo), value);
    }

    /**
     * The string must not be null, since ConcurrentHashMap.put throws NullPointerException on a
     * null value.
     */
    public static void a(String str, b adRequestInfo) {
        c.put(d(adRequestInfo), str);
    }

    public static boolean a(b adRequestInfo) {
        String buildKey = d(adRequestInfo);
        if (!b.containsKey(buildKey)) {
            return false;
        }
        long longValue = b.get(buildKey);
        long timeout = a(buildKey, adRequestInfo.b());
        // Worked example: recorded at 1000 and checked at 10000 with type b and no override gives
        // 9000 < 15000, so the result is true; checking at 20000 gives 19000, so it is false.
        return System.currentTimeMillis() - longValue < timeout;
    }

    public static void b(b adRequestInfo) {
        b.put(d(adRequestInfo), System.currentTimeMillis());
    }

    public static String c(b adRequestInfo) {
        return c.get(d(adRequestInfo));
    }

    /**
     * The key combines placement id, cache type, format, the two values of c() (0 each when c() is
     * null) and the retry count. Requests that differ in any of these, including only the retry
     * count, get separate entries.
     */
    private static String d(b adRequestInfo) {
        Object[] objArr = new Object[6];
        objArr[0] = adRequestInfo.a();
        objArr[1] = adRequestInfo.b();
        objArr[2] = adRequestInfo.c;
        objArr[3] = Integer.valueOf(adRequestInfo.c() == null ? 0 : adRequestInfo.c().a());
        objArr[4] = Integer.valueOf(adRequestInfo.c() != null ? adRequestInfo.c().b() : 0);
        objArr[5] = Integer.valueOf(adRequestInfo.d());
        return String.format(NativeStrings.decode(""), objArr);
    }

    static {
        a = new ConcurrentHashMap<>();
        b = new ConcurrentHashMap<>();
        c = new ConcurrentHashMap<>();
    }
}
