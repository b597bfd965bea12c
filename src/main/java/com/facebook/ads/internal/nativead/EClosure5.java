package com.facebook.ads.internal.nativead;

import com.facebook.ads.internal.n.NativeAdManager;

/** Impression callback of an ad with a pending id: it is logged once the registered view is seen. */
public class EClosure5 extends com.facebook.ads.internal.adapters.c {
    private final NativeAdManager manager;

    public EClosure5(NativeAdManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean c() {
        return manager.isAdLoaded() && manager.getNativeAdAdapter().g();
    }
}
