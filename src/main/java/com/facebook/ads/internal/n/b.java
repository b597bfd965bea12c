package com.facebook.ads.internal.n;

/** Listener of a native ad. */
public interface b {
    /** The ad and its images are loaded. */
    void a();

    void a(com.facebook.ads.internal.protocol.a error);

    /** The ad was clicked. */
    void b();

    /** The ad's impression was logged. */
    void c();
}
