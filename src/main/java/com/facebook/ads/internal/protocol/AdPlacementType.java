package com.facebook.ads.internal.protocol;

/** Kind of placement an ad is requested for. */
public enum AdPlacementType {
    UNKNOWN,
    NATIVE,
    INTERSTITIAL,
    BANNER;

    public static AdPlacementType fromString(String name) {
        for (AdPlacementType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
