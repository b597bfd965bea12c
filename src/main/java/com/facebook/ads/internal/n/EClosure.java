package com.facebook.ads.internal.n;

import android.text.TextUtils;

import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.adapters.ab;
import com.facebook.ads.internal.protocol.AdPlacementType;

import app.delegate.NativeStrings;

import java.util.Set;

class EClosure extends com.facebook.ads.internal.adapters.a {

    final e manager;
    final Set triggers;

    EClosure(e manager, Set set) {
        this.manager = manager;
        this.triggers = set;
    }

    @Override
    public void a() {
        if (this.manager.i != null) {
            this.manager.i.b();
        }
    }

    @Override
    public void a(AdAdapter adAdapter) {
        if (this.manager.k != null) {
            this.manager.k.b();
        }
    }

    @Override
    public void a(ab nativeAdAdapter) {
        com.facebook.ads.internal.logging.EventQueue.enqueue(com.facebook.ads.internal.logging.EventBuilder.fromTiming(com.facebook.ads.internal.logging.EventBuilder.b.a, AdPlacementType.NATIVE.toString(), System.currentTimeMillis() - this.manager.A, null));
        if (nativeAdAdapter != null) {
            if (this.triggers.contains(d.b) && nativeAdAdapter.l() != null) {
                this.manager.h.a(nativeAdAdapter.l().a());
            }
            if (this.triggers.contains(d.c)) {
                if (nativeAdAdapter.m() != null) {
                    this.manager.h.a(nativeAdAdapter.m().a());
                }
                if (!(nativeAdAdapter.B() == null)) {
                    for (e child : nativeAdAdapter.B()) {
                        if (child.j() != null) {
                            this.manager.h.a(child.j().a());
                        }
                    }
                }
            }
            if (this.triggers.contains(d.d) && !TextUtils.isEmpty(nativeAdAdapter.x())) {
                this.manager.h.b(nativeAdAdapter.x());
            }
            this.manager.h.a(new EClosure1x1(this, nativeAdAdapter));
            if (!(this.manager.i == null || nativeAdAdapter.B() == null)) {
                EClosure1x2 listener = new EClosure1x2(this);
                for (e child : nativeAdAdapter.B()) {
                    child.a(listener);
                }
            }
        }
    }

    @Override
    public void a(com.facebook.ads.internal.protocol.a adError) {
        if (this.manager.i != null) {
            this.manager.i.a(adError);
        }
    }

    @Override
    public void b() {
        throw new IllegalStateException(NativeStrings.decode(""));
    }
}
