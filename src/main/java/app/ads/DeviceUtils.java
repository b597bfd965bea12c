/*
 * Static helpers that query the device and app setup: screen size, Android API level, and whether
 * the interstitial activity's manifest entry handles orientation or screen-size changes. Others
 * check whether activities are declared or resolvable, permissions and external storage, and
 * whether the device is a tablet, has telephony or is an emulator. Several package-manager and
 * display lookups catch every Throwable and fall back to a fixed answer. canResolveActivity,
 * hasPermission and the smaller checks have no catch, so their exceptions reach the caller.
 */
package app.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Display;
import android.view.WindowManager;

import com.applovin.adview.AppLovinInterstitialActivity;

import app.delegate.NativeStrings;

public class DeviceUtils {

    /**
     * @param context context used to query the window manager
     * @return Point object holding screen width and height information
     */
    public static Point screenSize(final Context context) {
        final android.graphics.Point point = new android.graphics.Point();
        // Fallback size if the display cannot be queried
        point.x = 480;
        point.y = 320;
        // Any Throwable in this block is swallowed, so callers get whatever the point holds at
        // that moment instead of an exception.
        try {
            final WindowManager windowManager = (WindowManager) context.getSystemService(NativeStrings.decode(""));
            final Display display = windowManager.getDefaultDisplay();
            // Display.getSize exists from API 13. Older devices read the deprecated width and
            // height getters instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                display.getSize(point);
            } else {
                point.x = display.getWidth();
                point.y = display.getHeight();
            }
        } catch (Throwable th) {

        }
        return point;
    }

    public static boolean isApi16OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean isApi15OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public static boolean isConfigChangeHandled(final Context context) {
        try {
            // Looks up the interstitial activity's manifest entry in this app's own package. If it
            // is not declared, getActivityInfo throws and the method returns false.
            final ComponentName activityComponentName = new ComponentName(context, AppLovinInterstitialActivity.class.getCanonicalName());
            final ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(activityComponentName, 0);
            // True when hasFlag finds the orientation bit in the declared configChanges.
            return AdUtils.hasFlag(activityInfo.configChanges, ActivityInfo.CONFIG_ORIENTATION);
        } catch (Throwable th) {

        }
        return false;
    }

    /** Whether the app declares the given activity. */
    public static boolean hasActivity(final Class activity, final Context context) {
        try {
            // getActivityInfo throws for an undeclared activity, and the catch turns that into
            // false.
            return context.getPackageManager().getActivityInfo(new ComponentName(context, activity), 0) != null;
        } catch (Throwable th) {
            return false;
        }
    }

    public static boolean isApi23OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isApi17OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isApi21OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isApi19OrHigher() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    static void disableStrictMode() {
        try {
            // Installs a thread policy that permits everything, including disk and network access,
            // on the calling thread. Any failure is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            }
        }  catch (Throwable th) {

        }
    }

    public static boolean isConfigChangeHandledLarge(final Context context) {
        try {
            final ComponentName activityComponentName = new ComponentName(context, AppLovinInterstitialActivity.class.getCanonicalName());
            final ActivityInfo activityInfo = context.getPackageManager().getActivityInfo(activityComponentName, 0);
            // Same lookup as isConfigChangeHandled, but it tests the screen-size flag instead of
            // orientation.
            return AdUtils.hasFlag(activityInfo.configChanges, ActivityInfo.CONFIG_SCREEN_SIZE);
        } catch (Throwable th) {

        }
        return false;
    }

    public static boolean canResolveActivity(Class activity, Context context) {
        // Unlike hasActivity, this resolves an explicit intent and has no catch, so lookup errors
        // propagate.
        final Intent intent = new Intent(context, activity);
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static boolean hasPermission(String permission, Context context) {
        boolean hasPermission = true;
        // checkCallingOrSelfPermission also counts this app's own grants. Any result other than
        // granted yields false.
        if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            hasPermission = false;

        }

        return hasPermission;
    }

    /** Whether string sets can be kept in preferences. */
    static boolean isAvailable() {
        // API 11 is the level where SharedPreferences gained string-set support.
        return Build.VERSION.SDK_INT >= 11;
    }

    /** Whether external storage is mounted and the app holds the permission to write to it. */
    static boolean isMounted(String permission, Context context) {
        // Both checks must pass. A read-only mount reports MEDIA_MOUNTED_READ_ONLY, which does not
        // equal MEDIA_MOUNTED, so it returns false.
        return hasPermission(permission, context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    static boolean isEmulated() {
        return Environment.isExternalStorageEmulated();
    }

    static boolean isTablet(Context context) {
        // Uses a 600dp smallest-width threshold, so a phone at about 360dp fails and a 600dp
        // tablet passes.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    static boolean hasTelephony(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    static boolean isEmulator(Context context) {
        // Treats a build whose fingerprint starts with "generic" or whose product name contains
        // "sdk" as an emulator. For example, product "sdk_gphone_x86" matches.
        return Build.FINGERPRINT.startsWith("generic") || Build.PRODUCT.contains("sdk");
    }
}
