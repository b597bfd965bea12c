package com.facebook.ads.internal.settings;

import android.content.Context;
import android.provider.Settings;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Settings that the public AdSettings sets. The URL prefix is the ad server's address
 * (for example http://127.0.0.1:8080): requests whose URL has no host of its own go there.
 */
public class AdInternalSettings {
    static volatile String urlPrefix;
    static final Set<String> testDevices = new CopyOnWriteArraySet<>();
    static volatile boolean debugBuild;
    static volatile boolean videoAutoplay = true;
    static volatile boolean videoAutoplayOnMobile;

    public static String getUrlPrefix() {
        return urlPrefix;
    }

    public static void setUrlPrefix(String prefix) {
        urlPrefix = prefix;
    }

    public static void addTestDevice(String deviceId) {
        testDevices.add(deviceId);
    }

    /** Whether this device is one of the test devices the app named. */
    public static boolean isTestMode(Context context) {
        return testDevices.contains(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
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
