/*
 * Reads details of the running app and device: package name, app label, version name and code,
 * network operator, installer package, manufacturer and model, and whether one permission is
 * granted. Every package-based lookup uses f(), which gets the package from a PendingIntent
 * created by this app. Most getters return a fallback string or 0, not an exception, when a value
 * is missing or a lookup fails.
 */
package com.facebook.ads.internal.g;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.facebook.ads.internal.util.e;

import app.delegate.StringDecoder;

public class b {
    public static final String a = Build.VERSION.RELEASE;
    private final Context b;

    public b(Context context) {
        // Stores the application context, so an activity passed in is not kept by this object.
        this.b = context.getApplicationContext();
    }

    public String d() {
        String appName = StringDecoder.decode("");
        try {
            // The label is looked up for the package from f(); an unknown package or an empty
            // label leaves the default string.
            ApplicationInfo applicationInfo = this.b.getPackageManager().getApplicationInfo(f(), 0);
            CharSequence applicationLabel = this.b.getPackageManager().getApplicationLabel(applicationInfo);
            if (!(applicationLabel == null || applicationLabel.length() <= 0)) {
                appName = applicationLabel.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return appName;
    }

    public String f() {
        // A PendingIntent created by this context records its package. getCreatorPackage exists
        // from API 17; older versions use getTargetPackage.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.b, 0, new Intent(), 0);
        return Build.VERSION.SDK_INT >= 17 ? pendingIntent.getCreatorPackage() : pendingIntent.getTargetPackage();
    }

    public String g() {
        try {
            // If the package is not found, the stack trace is printed and a fallback string is
            // returned; h() returns 0 in the same case.
            return this.b.getPackageManager().getPackageInfo(f(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return StringDecoder.decode("");
        }
    }

    public int h() {
        try {
            return this.b.getPackageManager().getPackageInfo(f(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String c() {
        TelephonyManager telephonyManager = (TelephonyManager) this.b.getSystemService(StringDecoder.decode(""));
        if (telephonyManager != null) {
            String networkOperatorName = telephonyManager.getNetworkOperatorName();
            if (networkOperatorName != null && networkOperatorName.length() > 0) {
                return networkOperatorName;
            }
        }
        return StringDecoder.decode("");
    }

    public boolean i() {
        // True only when the permission is granted to the calling process or to this app.
        return this.b.checkCallingOrSelfPermission(StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED;
    }

    public int j() {
        return e.b(this.b);
    }

    public String a() {
        String str = StringDecoder.decode("");
        String localMan = str;
        // A null or empty manufacturer falls back to the default string; b() does the same for the
        // model.
        if (Build.MANUFACTURER != null && Build.MANUFACTURER.length() > 0) {
            localMan = Build.MANUFACTURER;
        }
        return localMan;
    }

    public String b() {
        String str = StringDecoder.decode("");
        String localModel = str;
        if (Build.MODEL != null && Build.MODEL.length() > 0) {
            localModel = Build.MODEL;
        }
        return localModel;
    }

    public String e() {
        try {
            String appPackage = f();
            if (appPackage != null && appPackage.length() >= 0) {
                // Any exception from f() or from the lookup, and a null or empty installer name,
                // lead to the fallback string.
                String packageName = this.b.getPackageManager().getInstallerPackageName(appPackage);
                if (packageName != null && packageName.length() > 0) {
                    return packageName;
                }
            }
        } catch (Exception localException) {
        }
        return StringDecoder.decode("");
    }
}
