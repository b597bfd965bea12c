package com.facebook.ads.internal.p.a;

/** Runs a request. */
public interface c {
    void a(l request);
}
