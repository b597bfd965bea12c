package com.facebook.ads.internal.protocol;

/** A request that cannot be made, with the error type to report. */
public class b extends Exception {
    private final AdErrorType a;

    public b(AdErrorType type, String message) {
        super(message);
        this.a = type;
    }

    public AdErrorType a() {
        return a;
    }
}
