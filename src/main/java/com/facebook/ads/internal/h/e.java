package com.facebook.ads.internal.h;

/** Events that a placement's tracking URLs are fired for. */
public enum e {
    IMPRESSION,
    CLICK,
    VIEWABLE
}
