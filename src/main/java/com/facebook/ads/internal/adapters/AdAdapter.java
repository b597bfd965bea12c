package com.facebook.ads.internal.adapters;

/** An ad that DisplayAdController loaded and hands to its listener. */
public interface AdAdapter {
    void onDestroy();
}
