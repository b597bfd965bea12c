package com.facebook.ads.internal.p.a;

/** A failed HTTP request, with the server's response when there was one. */
public class m extends Exception {
    private final n a;

    public m(Exception cause, n response) {
        super(cause);
        this.a = response;
    }

    public n a() {
        return a;
    }
}
