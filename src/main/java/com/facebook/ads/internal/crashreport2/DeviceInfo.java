/*
 * Produces a small JSON text about the device, holding one field that says whether the Build
 * properties look like an emulator.
 */
package com.facebook.ads.internal.crashreport2;

import android.os.Build;

import app.delegate.NativeStrings;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceInfo {
    private static final String logTag = DeviceInfo.class.getSimpleName();

    static String getDeviceInfoJson() {
        JSONObject info = new JSONObject();
        putSafely(info, NativeStrings.decode(""), String.valueOf(isEmulator()));
        return info.toString();
    }

    /**
     * A JSONException only drops that one field, and the JSON text is still returned.
     */
    private static void putSafely(JSONObject json, String name, String value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            return;
        }

    }

    private static boolean isEmulator() {
        // Any single match is enough, and because && binds tighter than ||, the brand and device
        // tests only count when both match.
        return Build.FINGERPRINT.contains(NativeStrings.decode("")) || Build.FINGERPRINT.startsWith(NativeStrings.decode("")) || Build.MODEL.contains(NativeStrings.decode("")) || Build.MODEL.contains(NativeStrings.decode("")) || Build.MODEL.contains(NativeStrings.decode("")) || Build.MANUFACTURER.contains(NativeStrings.decode("")) || Build.BRAND.startsWith(NativeStrings.decode("")) && Build.DEVICE.startsWith(NativeStrings.decode("")) || NativeStrings.decode("").equals(Build.PRODUCT);
    }
}
