package com.facebook.ads.internal.p.a;

/** Makes the runner of an asynchronous request. */
public interface d {
    c a(a client, b callback);
}
