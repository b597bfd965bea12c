package com.facebook.ads;

/** An ad of a placement. */
public interface Ad {
    void loadAd();
}
