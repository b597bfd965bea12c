/*
 * Relays load callbacks from an ad adapter to the owning NativeAdManager. Most callbacks simply
 * forward to the manager's adListener when one is set. On a successful load, a(ab) first logs the
 * elapsed time since manager.lastLoadTime. It then queues values on the manager's adEventBus, but
 * only for the d constants present in triggers. Finally it registers an EClosure1x1 callback and
 * gives every child manager a shared EClosure1x2 listener.
 */
package com.facebook.ads.internal.n;

import android.text.TextUtils;

import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.ab;
import com.facebook.ads.internal.protocol.AdPlacementType;

import app.delegate.NativeStrings;

import java.util.Set;

class EClosure extends com.facebook.ads.internal.adapters.a {

    /**
     * Owning manager, read on every callback: its adListener gets forwarded calls, and its
     * adEventBus and lastLoadTime are used in a(ab).
     */
    final NativeAdManager manager;
    /**
     * Set of d constants, checked by contains() in a(ab); each queuing step runs only when its
     * constant is a member.
     */
    final Set triggers;

    EClosure(NativeAdManager manager, Set set) {
        this.manager = manager;
        this.triggers = set;
    }

    @Override
    public void a() {
        // The listener may be unset, so every forward is guarded; a missing listener simply drops
        // the event.
        if (this.manager.adListener != null) {
            this.manager.adListener.b();
        }
    }

    @Override
    public void a(AdAdapter adAdapter) {
        if (this.manager.adListener != null) {
            this.manager.adListener.b();
        }
    }

    @Override
    public void a(ab nativeAdAdapter) {
        // The timing event is enqueued before the null check, so a load is logged even when
        // nativeAdAdapter is null.
        com.facebook.ads.internal.logging.EventQueue.enqueue(com.facebook.ads.internal.logging.EventBuilder.fromTiming(com.facebook.ads.internal.logging.EventBuilder.b.a, AdPlacementType.NATIVE.toString(), System.currentTimeMillis() - this.manager.lastLoadTime, null));
        if (nativeAdAdapter != null) {
            if (this.triggers.contains(d.b) && nativeAdAdapter.l() != null) {
                this.manager.adEventBus.a(nativeAdAdapter.l().a());
            }
            // For d.c, both the adapter's own m() value and the icon info of every child in B()
            // are queued; children with no icon info are skipped.
            if (this.triggers.contains(d.c)) {
                if (nativeAdAdapter.m() != null) {
                    this.manager.adEventBus.a(nativeAdAdapter.m().a());
                }
                if (!(nativeAdAdapter.B() == null)) {
                    for (NativeAdManager child : nativeAdAdapter.B()) {
                        if (child.getIconInfo() != null) {
                            this.manager.adEventBus.a(child.getIconInfo().a());
                        }
                    }
                }
            }
            // The value is handed to b() rather than a(), and only when the adapter returns a
            // non-empty string.
            if (this.triggers.contains(d.d) && !TextUtils.isEmpty(nativeAdAdapter.x())) {
                this.manager.adEventBus.b(nativeAdAdapter.x());
            }
            // The callback is registered after all the items above are queued on the same bus.
            this.manager.adEventBus.a(new EClosure1x1(this, nativeAdAdapter));
            if (!(this.manager.adListener == null || nativeAdAdapter.B() == null)) {
                // One listener instance is shared by all children; it is set up only when both a
                // manager listener and a child list exist.
                EClosure1x2 listener = new EClosure1x2(this);
                for (NativeAdManager child : nativeAdAdapter.B()) {
                    child.setAdListener(listener);
                }
            }
        }
    }

    @Override
    public void a(com.facebook.ads.internal.protocol.a adError) {
        if (this.manager.adListener != null) {
            this.manager.adListener.a(adError);
        }
    }

    @Override
    public void b() {
        // Any call to b() on this closure ends in an IllegalStateException.
        throw new IllegalStateException(NativeStrings.decode(""));
    }
}
