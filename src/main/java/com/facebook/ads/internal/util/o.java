package com.facebook.ads.internal.util;

/** A part whose state can be saved and handed back later. */
public interface o<T> {
    T g();
}
