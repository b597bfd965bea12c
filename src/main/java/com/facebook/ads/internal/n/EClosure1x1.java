/*
 * Cache-completion callback for one loaded native ad. On success it installs the adapter in the
 * manager reached through the closure, starts interaction tracking and reports the ad loaded. On
 * failure it reports only a network error and installs nothing.
 */
package com.facebook.ads.internal.n;

import com.facebook.ads.internal.adapters.ab;
import com.facebook.ads.internal.protocol.AdErrorType;

/** Hands a loaded native ad to its manager once its images and link are cached. */
class EClosure1x1 implements com.facebook.ads.internal.d.a {
    private final EClosure closure;
    private final ab nativeAdAdapter;

    EClosure1x1(EClosure closure, ab nativeAdAdapter) {
        this.closure = closure;
        this.nativeAdAdapter = nativeAdAdapter;
    }

    @Override
    public void a() {
        NativeAdManager manager = closure.manager;
        // The adapter is set before startAdInteraction and the loaded callback, so both run with
        // the new ad already in the manager.
        manager.nativeAdAdapter = nativeAdAdapter;
        manager.startAdInteraction();
        if (manager.adListener != null) {
            manager.adListener.a();
        }
    }

    @Override
    public void b() {
        if (closure.manager.adListener != null) {
            closure.manager.adListener.a(com.facebook.ads.internal.protocol.a.a(AdErrorType.NETWORK_ERROR, null));
        }
    }
}
