package com.facebook.ads.internal.n;

/** Listener of a related ad: its clicks and impressions count for the ad that carries it. */
class EClosure1x2 implements b {
    private final EClosure closure;

    EClosure1x2(EClosure closure) {
        this.closure = closure;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(com.facebook.ads.internal.protocol.a error) {
    }

    @Override
    public void b() {
        if (closure.manager.adListener != null) {
            closure.manager.adListener.b();
        }
    }

    @Override
    public void c() {
        if (closure.manager.adListener != null) {
            closure.manager.adListener.c();
        }
    }
}
