package com.facebook.ads.internal.n;

/** What a native ad caches before it reports loaded: nothing, its icon, its images, its link. */
public enum d {
    a, b, c, d
}
