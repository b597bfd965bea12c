package com.facebook.ads.internal.protocol;

/** Requested ad size class; a is the size that the template decides. */
public enum d {
    a;

    public int a() {
        return ordinal();
    }
}
