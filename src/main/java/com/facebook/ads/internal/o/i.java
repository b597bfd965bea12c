package com.facebook.ads.internal.o;

/** An error answer: message, code and, when the server sent one, the placement config. */
public class i extends g {
    private final String a;
    private final int b;
    private final com.facebook.ads.internal.h.c c;

    public i(String message, int code, com.facebook.ads.internal.h.c config) {
        super(g.a.b);
        this.a = message;
        this.b = code;
        this.c = config;
    }

    @Override
    public com.facebook.ads.internal.h.c a() {
        return c;
    }

    public String f() {
        return a;
    }

    public int g() {
        return b;
    }
}
