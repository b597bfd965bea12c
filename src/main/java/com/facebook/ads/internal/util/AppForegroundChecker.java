/*
 * Checks a minimum size and whether the app is in front by looking at the top running task. It
 * builds a class name from the top activity's package plus a decoded suffix. The app counts as in
 * front when that activity is exactly that class or when the class can be loaded. Any error gives
 * false.
 */
package com.facebook.ads.internal.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import app.delegate.NativeStrings;

import java.util.List;

public class AppForegroundChecker {

    public static boolean isMinimumSize(int w, int h) {
        // Both sides must be at least 640, so 640x639 fails.
        return w >= 640 && h >= 640;
    }

    public static boolean isAppInForeground(Context context) {
        try {
            final ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(NativeStrings.decode(""));
            final List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(2);
            // An empty task list throws here, which the catch below turns into false.
            final ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);

            String topClass = taskInfo.topActivity.getPackageName() + NativeStrings.decode("");
            Boolean isInForeground = taskInfo.topActivity.getClassName().equals(topClass) || isClassAvailable(topClass);
            Log.d(NativeStrings.decode(""), isInForeground.toString());
            return isInForeground;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * True only when Class.forName finds and initializes the class; any Throwable, including
     * linkage errors, gives false.
     */
    public static boolean isClassAvailable(final String className) {
        try {
            Class.forName(className);
        } catch (final Throwable t) {
            return false;
        }
        return true;
    }

}
