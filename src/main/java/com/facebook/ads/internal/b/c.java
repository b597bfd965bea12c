package com.facebook.ads.internal.b;

import java.io.Serializable;

/** Visible and not visible time of a view, from measurements of its visible share. */
public class c implements Serializable {

    /** Time (ms) at or above the threshold, and below it. */
    public static class a implements Serializable {
        private double viewed;
        private double notViewed;

        void add(double millis, boolean visible) {
            if (visible) {
                viewed += millis;
            } else {
                notViewed += millis;
            }
        }

        public double e() {
            return viewed;
        }

        public double f() {
            return notViewed;
        }
    }

    private final double threshold;
    private final a measured = new a();
    private final a reported = new a();
    private double lastTime = -1;
    private double lastShare;
    private double lastReportedTime = -1;
    private double lastReportedShare;

    public c() {
        this(0.5);
    }

    public c(double threshold) {
        this.threshold = threshold;
    }

    /** Forgets the time of the last measurement, so that a pause is not counted. */
    public void a() {
        lastTime = -1;
        lastReportedTime = -1;
    }

    /** Adds a measured share at the given time. */
    public void a(double millis, double share) {
        if (lastTime >= 0 && millis > lastTime) {
            measured.add(millis - lastTime, lastShare >= threshold);
        }
        lastTime = millis;
        lastShare = share;
    }

    /** Adds a share that the caller reported at the given time. */
    public void b(double millis, double share) {
        if (lastReportedTime >= 0 && millis > lastReportedTime) {
            reported.add(millis - lastReportedTime, lastReportedShare >= threshold);
        }
        lastReportedTime = millis;
        lastReportedShare = share;
    }

    public a b() {
        return measured;
    }
}
