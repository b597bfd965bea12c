package com.facebook.ads.internal.util;

/** How a touch on an ad view came about; a view may carry one as a tag under TAG_KEY. */
public enum ClientProfile {
    NOT_TOUCHED(0),
    VIEW_MISMATCH(1),
    LEGACY_SDK(2),
    NO_TAG(3),
    INVALID_TAG(4);

    public static final int TAG_KEY = 0x7f0f0001;

    private final int value;

    ClientProfile(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
