package com.facebook.ads.internal.visibility;

/** Outcome of one viewability check; the code is the constant's index. */
public enum ViewabilityStatus {
    INITIAL,
    NO_VIEW,
    NOT_SHOWN,
    WINDOW_NOT_VISIBLE,
    BAD_DIMENSIONS,
    TOO_TRANSPARENT,
    NO_VISIBLE_AREA,
    BELOW_THRESHOLD,
    OFFSCREEN_HORIZONTAL,
    OFFSCREEN_TOP,
    OFFSCREEN_BOTTOM,
    NOT_CONNECTED,
    SCREEN_LOCKED,
    KEYGUARD_ACTIVE,
    COVERAGE_ERROR,
    VIEWABLE;

    public int getCode() {
        return ordinal();
    }
}
