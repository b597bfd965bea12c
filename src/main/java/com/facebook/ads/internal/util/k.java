package com.facebook.ads.internal.util;

/** Timing of one ad request: when it was made and how long it has been running. */
public class k {
    private final long a = System.currentTimeMillis();

    public long a() {
        return a;
    }

    public long b() {
        return System.currentTimeMillis() - a;
    }
}
