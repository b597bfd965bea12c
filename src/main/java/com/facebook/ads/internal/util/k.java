package com.facebook.ads.internal.util;

/** Size of a requested ad in dp: a() width, b() height. */
public class k {
    private final int a;
    private final int b;

    public k(int width, int height) {
        this.a = width;
        this.b = height;
    }

    public int a() {
        return a;
    }

    public int b() {
        return b;
    }
}
