package com.facebook.ads.internal.o;

/** A parsed ad server answer: unknown (a), an error (b) or an ad (c). */
public class g {
    public enum a { a, b, c }

    private final a a;

    public g(a type) {
        this.a = type;
    }

    public com.facebook.ads.internal.h.c a() {
        return null;
    }

    public a b() {
        return a;
    }

    public String c() {
        return null;
    }

    public String d() {
        return null;
    }

    public String e() {
        return null;
    }
}
