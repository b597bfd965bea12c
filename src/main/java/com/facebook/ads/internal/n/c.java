package com.facebook.ads.internal.n;

/** Metadata of a native ad, as its adapter hands it over (a JSON text). */
public class c {
    private final String a;

    public c(String metadata) {
        this.a = metadata;
    }

    public String a() {
        return a;
    }
}
