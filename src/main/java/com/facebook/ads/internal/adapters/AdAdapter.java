package com.facebook.ads.internal.adapters;

/** An ad that DisplayAdController loaded and hands to its listener. */
public interface AdAdapter {
    /** Shows the ad; false when it cannot be shown. */
    boolean show();

    void onDestroy();
}
