/*
 * Pairs an AdErrorType with a message. a(b) takes both from a thrown b: its type and its
 * getMessage().
 */
package com.facebook.ads.internal.protocol;

/** An ad error: its type and message. */
public class a {
    private final AdErrorType a;
    private final String b;

    public a(AdErrorType type, String message) {
        this.a = type;
        this.b = message;
    }

    public static a a(AdErrorType type, String message) {
        return new a(type, message);
    }

    public static a a(b e) {
        return new a(e.a(), e.getMessage());
    }

    public AdErrorType a() {
        return a;
    }

    public String b() {
        return b;
    }
}
