/*
 * Answer of type ad (g.a.c) that holds the values for which the base class returns null. Its
 * overrides return the placement config, request id, hash and service links.
 */
package com.facebook.ads.internal.o;

/** An ad answer: its placement config, request id, hash and service links. */
public class h extends g {
    private final com.facebook.ads.internal.h.c a;
    private final String b;
    private final String c;
    private final String d;

    public h(com.facebook.ads.internal.h.c config, String requestId, String hash, String serviceLinks) {
        // The type passed to super is fixed, so b() on any h reports an ad.
        super(g.a.c);
        this.a = config;
        this.b = requestId;
        this.c = hash;
        this.d = serviceLinks;
    }

    @Override
    public com.facebook.ads.internal.h.c a() {
        return a;
    }

    @Override
    public String c() {
        return b;
    }

    @Override
    public String d() {
        return c;
    }

    @Override
    public String e() {
        return d;
    }
}
