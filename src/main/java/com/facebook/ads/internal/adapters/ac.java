package com.facebook.ads.internal.adapters;

/** Listener that an app sets on a native ad's adapter. */
public interface ac {
    void a(ab nativeAdAdapter);
}
