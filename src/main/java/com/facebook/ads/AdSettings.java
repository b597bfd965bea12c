package com.facebook.ads;

import com.facebook.ads.internal.settings.AdInternalSettings;

/** Settings an app gives the SDK. */
public class AdSettings {
    /** Marks a device (by its Android id) as a test device. */
    public static void addTestDevice(String deviceId) {
        AdInternalSettings.addTestDevice(deviceId);
    }
}
