package com.facebook.ads.internal.n;

/** Load state of a native ad: a not loaded, b loaded. */
public enum j {
    a, b
}
