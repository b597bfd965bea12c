/*
 * Decides whether an action should go ahead based on which apps are installed. a(JSONArray) turns
 * a JSON array into a package set, a(Context, a, ...) checks whether any listed package is
 * installed and compares that with the action's call type, and a(Context, String) probes the
 * PackageManager for one package.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONArray;

public class d {

    public static interface a {
        Collection<String> b();
        c a();
        String c();
    }

    public static Collection<String> a(JSONArray packages) {
        // A null or empty array gives null, not an empty set; duplicate entries collapse in the
        // HashSet.
        if (packages == null || packages.length() == 0) {
            return null;
        }

        Collection<String> result = new HashSet<>();
        for (int i = 0; i < packages.length(); i++) {
            result.add(packages.optString(i));
        }
        return result;
    }

    public static boolean a(Context context, a action, com.facebook.ads.internal.m.c eventSink) {
        final c callType = action.a();
        if (callType == null || callType == c.a) {
            return false;
        }
        final Collection<String> packages = action.b();
        if (packages == null || packages.isEmpty()) {
            return false;
        }

        boolean hasInstalledApp = false;
        for(String packageName: packages) {
            if (a(context, packageName)) {
                hasInstalledApp = true;
                break;
            }
        }

        // With type c.b the result is true when some listed package is installed; with any other
        // type except c.a it is true when none is. For example, type c.b with no package found
        // gives false and logs nothing.
        boolean shouldCall = hasInstalledApp == (callType == c.b);
        if (shouldCall) {
            String eventName = action.c();
            if (!TextUtils.isEmpty(eventName)) {
                eventSink.b(eventName, null);
            }
            return true;
        }
        return false;
    }

    public static boolean a(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        final PackageManager packageManager = context.getPackageManager();
        boolean isInstalled;
        // Any lookup failure, including runtime errors from the package manager, counts as not
        // installed.
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        } catch (RuntimeException e) {
            isInstalled = false;
        }
        return isInstalled;
    }
}
