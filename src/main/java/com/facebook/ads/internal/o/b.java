/*
 * Describes one ad request and turns it into a request parameter map. The constructor derives the
 * cache type d from the format, and the placement type e from d. f() copies the bundle data and
 * adds settings, ids, timing, flags, event data, lock state, a timestamp and a random UUID. The
 * other class in this package builds its keys from a(), b(), c(), d() and the public field c.
 */
package com.facebook.ads.internal.o;

import android.content.Context;

import com.facebook.ads.internal.protocol.AdPlacementType;
import com.facebook.ads.internal.util.k;
import com.facebook.ads.internal.util.KeyguardHelper;
import com.facebook.ads.internal.util.TimeFormatter;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class b {
    public com.facebook.ads.internal.protocol.f c;
    public Context b;
    protected String a;
    private com.facebook.ads.internal.protocol.c d;
    private k l;
    private final Map<String, String> m;
    private final AdPlacementType e;
    private final String f;
    private final String g;
    private final com.facebook.ads.internal.protocol.h n;
    private String o;
    private boolean j;
    private boolean i;
    private com.facebook.ads.internal.protocol.d h;
    private int k;

    public b(Context context, com.facebook.ads.internal.crashreport2.AdDataBundle adDataBundle, String placementId,
             k requestTiming, com.facebook.ads.internal.protocol.f adFormat, com.facebook.ads.internal.protocol.d adRequestMode, String sessionId, String requestId,
             int retryCount, boolean preloaded, boolean forced, com.facebook.ads.internal.protocol.h loadOptions, String extraData) {
        this.a = placementId;
        this.l = requestTiming;
        this.c = adFormat;
        // d must be set before e, because e is read from this.d just below; a format that maps to
        // a null type would fail there.
        this.d = com.facebook.ads.internal.protocol.c.a(adFormat);
        this.h = adRequestMode;
        this.f = sessionId;
        this.g = requestId;
        this.k = retryCount;
        this.i = preloaded;
        this.j = forced;
        // Base parameters come from the bundle; f() copies them before adding anything, so m
        // itself is never modified.
        this.m = adDataBundle.getData();
        this.n = loadOptions;
        this.b = context;
        this.e = this.d.a();
        this.o = extraData;
    }

    /**
     * Plain put with no filtering: a null value, such as a null requestId, is stored as null, and
     * a repeated key overwrites the earlier entry.
     */
    private void a(Map<String, String> requestParams, String key, String value) {
        requestParams.put(key, value);
    }

    public String a() {
        return this.a;
    }

    public com.facebook.ads.internal.protocol.c b() {
        return this.d;
    }

    public k c() {
        return this.l;
    }

    public int d() {
        return this.k;
    }

    public com.facebook.ads.internal.protocol.h e() {
        return this.n;
    }

    public Map<String, String> f() {
        // Each call builds a fresh HashMap, so maps returned by earlier calls don't change, and
        // added keys override bundle keys with the same name.
        Map<String, String> requestParams = new HashMap<>(this.m);
        a(requestParams, NativeStrings.decode(""), com.facebook.ads.internal.c.b.b_3);
        a(requestParams, NativeStrings.decode(""), com.facebook.ads.internal.c.b.c_3 ? NativeStrings.decode("") : NativeStrings.decode(""));
        a(requestParams, NativeStrings.decode(""), String.valueOf(this.j));
        a(requestParams, NativeStrings.decode(""), this.a);
        // Placement type is sent lower-cased, and only when it is known.
        if (this.e != AdPlacementType.UNKNOWN) {
            a(requestParams, NativeStrings.decode(""), this.e.toString().toLowerCase());
        }
        // Timing values are sent only when a k was supplied; otherwise both entries are absent.
        if (this.l != null) {
            a(requestParams, NativeStrings.decode(""), String.valueOf(this.l.b()));
            a(requestParams, NativeStrings.decode(""), String.valueOf(this.l.a()));
        }
        a(requestParams, NativeStrings.decode(""), this.g);
        if (this.c != null) {
            a(requestParams, NativeStrings.decode(""), String.valueOf(this.c.a()));
        }
        if (this.h != null) {
            a(requestParams, NativeStrings.decode(""), String.valueOf(this.h.a()));
        }
        // The preloaded entry is added only when true; false is signalled by its absence, unlike
        // the forced flag, which is always sent.
        if (this.i) {
            a(requestParams, NativeStrings.decode(""), NativeStrings.decode(""));
        }
        if (this.f != null) {
            a(requestParams, NativeStrings.decode(""), this.f);
        }
        // A retry count of 0 is omitted, so only retries carry this parameter.
        if (this.k != 0) {
            a(requestParams, NativeStrings.decode(""), String.valueOf(this.k));
        }
        a(requestParams, NativeStrings.decode(""), com.facebook.ads.internal.logging.EventQueue.drainToJson());
        a(requestParams, NativeStrings.decode(""), String.valueOf(KeyguardHelper.isKeyguardLocked(this.b)));
        // Keyguard state and the timestamp are read when f() runs, not at construction, so they
        // reflect send time.
        a(requestParams, NativeStrings.decode(""), TimeFormatter.formatMillisAsSeconds(System.currentTimeMillis()));
        // loadOptions is dereferenced without a null check, so it must be non-null before f() is
        // called.
        if (this.n.c()) {
            a(requestParams, NativeStrings.decode(""), this.n.d());
        }
        if (this.o != null) {
            a(requestParams, NativeStrings.decode(""), this.o);
        }
        // A new random UUID is added on each call, so two calls on the same request produce
        // different maps.
        a(requestParams, NativeStrings.decode(""), UUID.randomUUID().toString());
        return requestParams;
    }
}
