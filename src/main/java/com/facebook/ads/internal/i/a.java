/*
 * Process-wide singleton that starts a single background refresh of the attribution id, through
 * com.facebook.ads.internal.c.b.a on the shared AsyncTask thread pool.
 */
package com.facebook.ads.internal.i;

import android.content.Context;
import android.os.AsyncTask;

/** Refreshes the advertising and attribution ids once per process, off the main thread. */
public class a {
    private static a instance;
    private final Context context;
    private boolean started;

    private a(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized a a(Context context) {
        if (instance == null) {
            instance = new a(context);
        }
        return instance;
    }

    public synchronized void a() {
        // started is set before the task runs, so later calls return at once, even while the first
        // refresh is still running.
        if (started) {
            return;
        }
        started = true;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                com.facebook.ads.internal.c.b.a(context);
            }
        });
    }
}
