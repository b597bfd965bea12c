/*
 * Builds the string map of base parameters sent with requests and crash reports: the OS API level,
 * the app package name, fields read from a new b helper, and the device info JSON. The signal map
 * from com.facebook.ads.internal.g.a is merged in only when withSignals was true at construction.
 */
package com.facebook.ads.internal.crashreport2;

import android.content.Context;
import android.os.Build;

import com.facebook.ads.internal.g.b;

import app.delegate.NativeStrings;

import java.util.HashMap;
import java.util.Map;

/** Base parameters of every request and crash report: app, device and, when asked for, the device signals. */
public class AdDataBundle {
    private final Context context;
    private final boolean withSignals;

    public AdDataBundle(Context context, boolean withSignals) {
        // Keeps the application context rather than the caller's, so the bundle holds no Activity.
        this.context = context.getApplicationContext();
        this.withSignals = withSignals;
    }

    public Map<String, String> getData() {
        b device = new b(context);
        Map<String, String> data = new HashMap<>();
        data.put(NativeStrings.decode(""), String.valueOf(Build.VERSION.SDK_INT));
        data.put(NativeStrings.decode(""), b.a);
        data.put(NativeStrings.decode(""), device.a());
        data.put(NativeStrings.decode(""), device.b());
        data.put(NativeStrings.decode(""), context.getPackageName());
        data.put(NativeStrings.decode(""), device.d());
        data.put(NativeStrings.decode(""), device.g());
        data.put(NativeStrings.decode(""), String.valueOf(device.h()));
        data.put(NativeStrings.decode(""), device.c());
        data.put(NativeStrings.decode(""), device.e());
        data.put(NativeStrings.decode(""), String.valueOf(device.j()));
        data.put(NativeStrings.decode(""), DeviceInfo.getDeviceInfoJson());
        // putAll runs last, so a signal key equal to an earlier key replaces that earlier value.
        if (withSignals) {
            data.putAll(com.facebook.ads.internal.g.a.a());
        }
        return data;
    }
}
