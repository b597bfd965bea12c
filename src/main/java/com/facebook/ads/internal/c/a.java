package com.facebook.ads.internal.c;

import android.content.Context;

/** Attribution id and ad-tracking limit, taken from the id provider's answer when it has one. */
public class a {

    /** Where the id came from: nowhere, or the id provider. */
    public enum c { a, b }

    private final String id;
    private final boolean limited;
    private final c source;

    private a(String attributionId, boolean limitAdTracking, c source) {
        this.id = attributionId;
        this.limited = limitAdTracking;
        this.source = source;
    }

    public static a a(Context context, com.facebook.ads.internal.c.c.a providerInfo) {
        if (providerInfo == null || providerInfo.b == null) {
            return null;
        }
        return new a(providerInfo.b, providerInfo.c, c.b);
    }

    public String a() {
        return id;
    }

    public Boolean b() {
        return limited;
    }

    public c c() {
        return source;
    }
}
