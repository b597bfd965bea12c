package com.facebook.ads.internal.b;

/**
 * Settings of one viewability timer and its result callback: b_3 the visible share (0..1) that counts as viewed,
 * c the viewed time (ms) that completes it (negative: never), d the time (ms) not viewed after which it gives up,
 * e whether a drop below b_3 starts the viewed time over.
 */
public abstract class b {
    public final double b_3;
    public final double c;
    public final double d;
    public final boolean e;

    public b(double minVisible, double viewedMillis, double maxNotViewedMillis, boolean restartOnDrop) {
        this.b_3 = minVisible;
        this.c = viewedMillis;
        this.d = maxNotViewedMillis;
        this.e = restartOnDrop;
    }

    /** Called once: done, whether it gave up, and the measurement that decided it. */
    public abstract void a(boolean done, boolean gaveUp, c measurement);
}
