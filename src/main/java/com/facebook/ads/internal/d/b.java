/*
 * Queues jobs keyed by a string and runs them as a batch. Jobs from a(String) hand the string to
 * the image cache c; jobs from b(String) hand it to the store wrapper d. a(listener) takes a
 * snapshot of the queue and clears it. A single background thread then submits every job to a
 * five-thread pool and waits for all of them. It posts listener.a() on success, or listener.b() on
 * the first failure, through a Handler. c(String) reads from d at once, without queuing.
 */
package com.facebook.ads.internal.d;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Collects tasks and runs them in the background, then reports the outcome to the listener
 * through the handler.
 */
public class b {

    private static final String a = b.class.getSimpleName();
    /**
     * Shared by all instances, so batches start in call order and a later batch only begins once
     * the earlier one has finished waiting.
     */
    private static final ExecutorService b_3 = Executors.newSingleThreadExecutor();
    /**
     * Shared pool, so at most five jobs from any instances run at the same time.
     */
    private static final ExecutorService c_3 = Executors.newFixedThreadPool(5);

    private final c e;
    private final d f;
    /**
     * new Handler() binds to the looper of the constructing thread, so listener callbacks run
     * there; that thread must have a Looper.
     */
    private final Handler d_3 = new Handler();

    private final List<Callable<Boolean>> g;

    public b(Context context) {
        this.e = c.a(context);
        this.f = d.a(context);
        this.g = new ArrayList<>();
    }

    public void a(@Nullable final com.facebook.ads.internal.d.a listener) {
        // The copy keeps the clear at the end of this method from affecting jobs already handed
        // off, and jobs added afterwards go to the next batch.
        final ArrayList<Callable<Boolean>> pending = new ArrayList<>(this.g);
        b_3.execute(new Runnable() {
            @Override
            public void run() {
                List<Future<Boolean>> futures = new ArrayList<>(pending.size());
                for (Callable<Boolean> callable : pending) {
                    futures.add(c_3.submit(callable));
                }
                try {
                    // Waits in submission order. Say there are three jobs and the second throws:
                    // listener.b() fires once, listener.a() never does, and the third job still
                    // runs in the pool while its result is ignored.
                    for (Future future : futures) {
                        future.get();
                    }
                } catch (InterruptedException | ExecutionException e) {
                    Log.e(a, NativeStrings.decode(""), e);
                    d_3.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.b();
                            }
                        }
                    });
                    return;
                }
                d_3.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.a();
                        }
                    }
                });
            }
        });
        // This can run before the background batch starts, which is why the snapshot above is
        // taken.
        this.g.clear();
    }

    public void a(String str) {
        this.g.add(new a(str));
    }

    public void b(String str) {
        this.g.add(new b_2(str));
    }

    public String c(String str) {
        // Synchronous, so it can block the caller for up to 500 ms inside d and then return null.
        return this.f.b(str);
    }

    private class b_2 implements Callable {
        private final String b_3;

        public b_2(String value) {
            this.b_3 = value;
        }

        /**
         * A failure reaches the batch only as an exception thrown by the call to d, which
         * future.get() wraps in ExecutionException.
         */
        public Boolean a() {
            b.this.f.a(this.b_3);
            return Boolean.TRUE;
        }

        @Override
        public Object call() {
            return a();
        }
    }

    private class a implements Callable {
        private final String b_3;

        public a(String value) {
            this.b_3 = value;
        }

        /**
         * Same shape as b_2, but it loads and caches the image through c.
         */
        public Boolean a() {
            b.this.e.a(this.b_3);
            return Boolean.TRUE;
        }

        @Override
        public Object call() {
            return a();
        }
    }
}
