package com.facebook.ads.internal.settings;

import android.content.Context;

/**
 * Settings that the public AdSettings sets. The URL prefix is the ad server's address
 * (for example http://127.0.0.1:8080): requests whose URL has no host of its own go there.
 */
public class AdInternalSettings {
    static volatile String urlPrefix;
    static volatile boolean testMode;
    static volatile boolean debugBuild;
    static volatile boolean videoAutoplay = true;
    static volatile boolean videoAutoplayOnMobile;

    public static String getUrlPrefix() {
        return urlPrefix;
    }

    public static void setUrlPrefix(String prefix) {
        urlPrefix = prefix;
    }

    public static boolean isTestMode(Context context) {
        return testMode;
    }

    public static boolean isDebugBuild() {
        return debugBuild;
    }

    public static boolean isVideoAutoplay() {
        return videoAutoplay;
    }

    public static boolean isVideoAutoplayOnMobile() {
        return videoAutoplayOnMobile;
    }
}
