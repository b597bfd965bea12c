package com.facebook.ads.internal.adapters;

import android.view.View;

import com.facebook.ads.internal.n.NativeAdManager;

import java.util.List;
import java.util.Map;

/** The data and events of one loaded native ad, as NativeAdManager reads them. */
public abstract class ab implements AdAdapter {
    /** Whether the ad still takes events. */
    public abstract boolean a_();

    /** Stops the ad's tracking of the view it was registered on. */
    public abstract void b_();

    /** Whether the ad's data is loaded. */
    public abstract boolean c_();

    public abstract String c();

    /** Whether the ad takes clicks sent by broadcast. */
    public abstract boolean d();

    /** Whether its images and link are cached. */
    public abstract boolean g();

    public abstract int j();

    public abstract int k();

    public abstract com.facebook.ads.internal.n.f l();

    public abstract com.facebook.ads.internal.n.f m();

    public abstract com.facebook.ads.internal.n.h n();

    public abstract String o();

    public abstract String p();

    public abstract String q();

    public abstract String r();

    public abstract String s();

    public abstract com.facebook.ads.internal.n.g t();

    public abstract com.facebook.ads.internal.n.f u();

    public abstract String v();

    public abstract String w();

    public abstract String x();

    public abstract String y();

    public abstract com.facebook.ads.internal.n.j z();

    public abstract String A();

    public abstract List<NativeAdManager> B();

    public abstract String C();

    public abstract int D();

    public abstract com.facebook.ads.internal.n.c E();

    public abstract String G();

    /** A click of the given type on the overlay. */
    public abstract void a(int clickType);

    public abstract void a(View view, List<View> clickableViews);

    public abstract void a(ac listener);

    /** Logs a click with its extra data. */
    public abstract void b(Map<String, String> extras);
}
