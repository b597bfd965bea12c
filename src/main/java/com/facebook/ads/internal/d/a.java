package com.facebook.ads.internal.d;

/** Told when all queued images and links have been cached (a) or one of them failed (b). */
public interface a {
    void a();

    void b();
}
