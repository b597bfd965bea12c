package com.facebook.ads.internal.protocol;

/** Request kind of a format; b (native) reuses a cached response for 15 s. */
public enum c {
    a(AdPlacementType.UNKNOWN),
    b(AdPlacementType.NATIVE),
    c(AdPlacementType.INTERSTITIAL);

    private final AdPlacementType placementType;

    c(AdPlacementType placementType) {
        this.placementType = placementType;
    }

    public static c a(f format) {
        if (format == f.j || format == f.l) {
            return b;
        }
        return format == f.b ? c : a;
    }

    public AdPlacementType a() {
        return placementType;
    }
}
