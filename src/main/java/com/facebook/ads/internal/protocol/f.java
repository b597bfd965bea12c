package com.facebook.ads.internal.protocol;

/** Format (template) of a requested ad; j and l are native formats, b is the interstitial. */
public enum f {
    a, b, c, d, e, f, g, h, i, j, k, l;

    public int a() {
        return ordinal();
    }
}
