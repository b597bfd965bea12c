package com.facebook.ads.internal.p.a;

/** Runs asynchronous requests as background tasks. */
public class e implements d {
    @Override
    public c a(a client, b callback) {
        return new h(client, callback);
    }
}
