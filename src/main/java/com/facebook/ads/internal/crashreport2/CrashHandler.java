/*
 * Installs a process-wide uncaught-exception handler once, and only when the crash-handler flag in
 * FeatureConfig is on. A lazily created singleton keeps the application context, and install
 * chains the new handler to whichever default handler was set before it.
 */
package com.facebook.ads.internal.crashreport2;

import android.content.Context;
import android.util.Log;

import app.delegate.NativeStrings;

import com.facebook.ads.internal.config.FeatureConfig;

public class CrashHandler {
    private Context context;
    private static CrashHandler instance;
    /**
     * Static, so it records installation for the whole process rather than for one instance.
     */
    private static boolean installed = false;
    private static final String logTag = CrashHandler.class.getName();

    private CrashHandler(Context context) {
        this.context = context;
    }

    public static CrashHandler getInstance(Context context) {
        if (instance == null) {
            Context applicationContext = context.getApplicationContext();
            synchronized (applicationContext) {
                if (instance == null) {
                    instance = new CrashHandler(applicationContext);
                }
            }
        }

        return instance;
    }

    public synchronized void install() {
        if (!installed) {
            if (FeatureConfig.isCrashHandlerEnabled(this.context)) {
                try {
                    // The new handler wraps the current default handler
                    final Thread.UncaughtExceptionHandler currentExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
                    Thread.setDefaultUncaughtExceptionHandler(new com.facebook.ads.internal.f.b(currentExceptionHandler, this.context, new AdDataBundle(this.context, false).getData()));
                } catch (SecurityException e) {
                    Log.e(logTag, NativeStrings.decode(""), e);
                }
            }

            // Set even when the flag is off or the platform refuses with SecurityException, so
            // only the first install call ever checks the flag.
            installed = true;
        }
    }
}
