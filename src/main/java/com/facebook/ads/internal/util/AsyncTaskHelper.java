/*
 * Runs AsyncTask instances on a given executor where the platform allows it, forces loading of one
 * named class, and writes debug log lines only in test mode.
 */
package com.facebook.ads.internal.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.facebook.ads.internal.settings.AdInternalSettings;

import app.delegate.NativeStrings;

import java.util.concurrent.Executor;

public class AsyncTaskHelper {

    public static <P, PR, R> AsyncTask<P, PR, R> executeTask(Executor exec, AsyncTask<P, PR, R> task,
                                                             P... params) {
        // From Honeycomb on the given executor is used; on earlier versions execute runs the task
        // and exec is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(exec, params);
        } else {
            task.execute(params);
        }
        // The task is returned so callers can keep it, for example to cancel it.
        return task;
    }

    /** Forces class loading */
    public static void preloadClass() {
        try {
            // Class.forName also runs the class's static initializers; any failure is ignored.
            Class.forName(NativeStrings.decode(""));
        } catch (Throwable tr) {
            // Don't care
        }
    }

    public static void debugLog(Context context, String message) {
        if (AdInternalSettings.isTestMode(context)) {
            Log.d(NativeStrings.decode(""), message + NativeStrings.decode(""));
        }
    }
}
