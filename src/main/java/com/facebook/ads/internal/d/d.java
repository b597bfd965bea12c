/*
 * Wraps one f for the whole process; f is built on its own background thread as soon as this
 * object is created, and a(String) and b(String) are forwarded to it. Each call waits at most 500
 * ms for that build. If it has not finished or has failed, the call does nothing or returns null,
 * and the next call waits again.
 */
package com.facebook.ads.internal.d;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.ads.internal.p.b.f;

import app.delegate.NativeStrings;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Creates the backing store on a background thread and forwards calls to it once available.
 */
public class d {
    private static final String a = d.class.getSimpleName();

    private static d b;

    private final Future<f> c;

    private d(final Context context) {
        // The Future is the only handle on f; if the constructor throws, every later get fails
        // with ExecutionException.
        this.c = Executors.newSingleThreadExecutor().submit(new Callable<f>() {
            public f a() {
                return new f(context);
            }

            @Override
            public f call() {
                return a();
            }
        });
    }

    public static d a(Context context) {
        if (b == null) {
            Context appContext = context.getApplicationContext();
            synchronized (appContext) {
                if (b == null) {
                    b = new d(appContext);
                }
            }
        }
        return b;
    }

    @Nullable
    private f a() {
        try {
            // The bounded wait caps how long each caller blocks; a timeout does not cancel the
            // build, so a later call can still succeed.
            return this.c.get(500, TimeUnit.MILLISECONDS);
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.e(a, NativeStrings.decode(""), e);
            return null;
        }
    }

    public void a(String str) {
        f body = a();
        if (body != null) {
            body.a(str);
        }
    }

    @Nullable
    public String b(String str) {
        f body = a();
        return body == null ? null : body.b(str);
    }
}
