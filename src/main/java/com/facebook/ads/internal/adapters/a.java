package com.facebook.ads.internal.adapters;

/** Listener of DisplayAdController. */
public abstract class a {
    /** The ad was clicked. */
    public void a() {
    }

    /** An ad was loaded. */
    public void a(AdAdapter adapter) {
    }

    /** A native ad was loaded. */
    public void a(ab nativeAdAdapter) {
    }

    /** The load failed. */
    public void a(com.facebook.ads.internal.protocol.a error) {
    }

    /** The ad's impression was logged. */
    public void b() {
    }
}
