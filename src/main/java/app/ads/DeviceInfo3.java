/*
 * Static helpers that read device and app identifiers from Android: the secure settings store, the
 * package manager, the default locale and Build fields.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;

import app.delegate.NativeStrings;

import java.util.Locale;

public class DeviceInfo3 {
    /**
     * getAdvertisingId returns the cached id only while this flag is false, and null otherwise.
     */
    private static boolean sTrackingEnabled = true;
    private static String sCachedId = null;

    @SuppressLint({"HardwareIds"})
    public static String getAndroidId(@NonNull Context context) {
        return Settings.Secure.getString(context.getContentResolver(), NativeStrings.decode(""));
    }

    public static synchronized String getAdvertisingId(@NonNull Context context) {
        if (!sTrackingEnabled) {
            return sCachedId;
        }
        return null;
    }

    public static String getLocale() {
        return Locale.getDefault().toString().replace(NativeStrings.decode(""), NativeStrings.decode(""));
    }

    public static String getPackageName2(@NonNull Context context) {
        return context.getApplicationContext().getPackageName();
    }

    public static String getInstallerPackage(@NonNull Context context) {
        // May return null when the installer is unknown, for example for side-loaded apps.
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static DeviceInfo getDeviceInfo() {
        // Combines model and device names, one JVM system property and the SDK level into a new
        // DeviceInfo on each call.
        return new DeviceInfo(Build.MODEL, Build.DEVICE, System.getProperty(NativeStrings.decode("")), Build.VERSION.SDK_INT);
    }
}
