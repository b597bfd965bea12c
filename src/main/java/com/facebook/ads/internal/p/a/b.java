package com.facebook.ads.internal.p.a;

/** Result of an asynchronous request, handed back on the main thread. */
public interface b {
    void a(n response);

    void a(Exception e);
}
