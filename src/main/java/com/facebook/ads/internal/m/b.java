/*
 * Uploads batches of JSON events on a single background thread, with timing driven by a
 * main-thread Handler. a() and b() post the Runnable k after the delay h or i. k hands an
 * AsyncTask to the one-thread executor, which bumps the attempt counter m, sleeps for the backoff
 * n and calls d(). d() checks connectivity, takes the payload from the listener c, attaches retry
 * details, posts it and reports the outcome back to c, then either resets through e() or schedules
 * the next attempt through c(). m and n change on the worker thread, while l is read and written
 * on both threads and is volatile.
 */
package com.facebook.ads.internal.m;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.facebook.ads.internal.p.a.n;
import com.facebook.ads.internal.p.a.p;

import app.delegate.NativeStrings;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class b {

    private static final String a_3 = b.class.getSimpleName();

    private static final String b_3 = com.facebook.ads.internal.o.d.b();

    private final a c;

    private final ThreadPoolExecutor d_3;

    private final ConnectivityManager e;

    private final com.facebook.ads.internal.p.a.a f;

    private final Handler g;

    private final com.facebook.ads.internal.o.e j;

    private final long h;

    private final long i;

    private int m;

    private long n;

    private volatile boolean l;

    b(Context context, a listener) {
        this.c = listener;
        // One worker thread with an unbounded queue, so attempts run strictly one at a time and
        // the queue-size checks in k and e() count only tasks waiting behind the running one.
        this.d_3 = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        this.e = (ConnectivityManager) context.getSystemService(NativeStrings.get(""));
        this.f = com.facebook.ads.internal.q.c.d.b(context);
        this.g = new Handler(Looper.getMainLooper());
        this.h = com.facebook.ads.internal.config.FeatureConfig.getTimeoutMillis(context);
        this.i = com.facebook.ads.internal.config.FeatureConfig.getIntervalMillis(context);
        this.j = new com.facebook.ads.internal.o.e(context);
    }

    private void a(long delayMillis) {
        g.postDelayed(k, delayMillis);
    }

    private void c() {
        // back off exponentially from 2s; after 5 attempts reset and wait for the long interval
        if (m >= 5) {
            e();
            b();
            return;
        }
        // Worked delays: attempt 1 gives n = 2000 ms, then 4000, 8000 and 16000; each retry waits
        // h on the handler plus n in the worker's sleep.
        n = m == 1 ? 2000L : n * 2L;
        a();
    }

    @WorkerThread
    private void d() {
        try {

            NetworkInfo activeNetworkInfo = e.getActiveNetworkInfo();
            // Without a connection k is reposted after i directly, leaving m and n unchanged, so
            // the next attempt continues from the same backoff state.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnectedOrConnecting()) {
                a(i);
                return;
            }

            JSONObject payload = c.a();
            String failedEvents;
            // No payload means nothing to send, so the counters reset and the listener's b() may
            // run.
            if (payload == null) {
                e();
                return;
            }

            JSONObject retryInfo = new JSONObject();
            retryInfo.put(NativeStrings.get(""), String.valueOf(m));

            if (!TextUtils.isEmpty(j.b())) {
                retryInfo.put(NativeStrings.get(""),
                        j.b());
                j.a();
            }

            payload.put(NativeStrings.get(""), retryInfo);
            p body = new p();
            body.a(NativeStrings.get(""), payload.toString());

            n response = f.b(b_3, body);
            // A null response is handled like an empty body.
            failedEvents = response != null ? response.e() : null;

            // An empty body, or a non-empty body with a status other than 200, passes the
            // payload's array to c.b(JSONArray) and then backs off through c(). A 200 with a body
            // is parsed as a JSON array for c.a(JSONArray), and the cycle ends with e() only when
            // that returns true and c.c() returns false.
            if (TextUtils.isEmpty(failedEvents)) {
                if (payload.has(NativeStrings.get(""))) {
                    c.b(payload.getJSONArray(NativeStrings.get("")));
                }
            } else {
                // response cannot be null here, since failedEvents is non-empty only when it came
                // from response.e().
                if (response.a() != 200) {
                    if (payload.has(NativeStrings.get("")))
                        c.b(payload.getJSONArray(NativeStrings.get("")));
                } else if (c.a(new JSONArray(failedEvents)) && !c.c()) {
                    e();
                    return;
                }
            }
            c();
        } catch (Exception e) {
            c();
        }
    }

    /**
     * Runs on the worker thread; the listener's b() is skipped while another attempt is waiting
     * behind this one.
     */
    private void e() {
        m = 0;
        n = 0L;
        if (d_3.getQueue().size() == 0) {
            c.b();
        }
    }

    /**
     * Unlike b(), this always replaces any pending post, so a quick upload overrides an already
     * scheduled interval upload.
     */
    void a() {
        l = true;
        g.removeCallbacks(k);
        a(h);
    }

    /**
     * Does nothing while a post is pending, so repeated calls never push the interval upload
     * further out.
     */
    void b() {
        if (l) return;
        l = true;
        g.removeCallbacks(k);
        a(i);
    }

    /**
     * Runs on the main thread. Clearing l first lets the next b() schedule again; if a task is
     * already waiting in the executor, this run is dropped instead of queuing a second one.
     */
    private final Runnable k = new Runnable() {
        @Override
        public void run() {
            b.this.l = false;
            if (!b.this.d_3.getQueue().isEmpty()) {
                return;
            }

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    ++b.this.m;
                    // The sleep happens on the worker, so the main thread is not blocked; an
                    // interrupt just ends the wait early.
                    if (b.this.n > 0L) {
                        try {
                            Thread.sleep(b.this.n);
                        } catch (InterruptedException e) {
                        }
                    }
                    b.this.d();
                    return null;
                }
            }.executeOnExecutor(b.this.d_3, new Void[0]);
        }
    };

    /**
     * Callbacks d() relies on: a() supplies the payload or null; the JSONArray methods receive
     * either the payload's array or the server's reply; c() is consulted after a(JSONArray)
     * returns true; b() runs when the counters reset with nothing queued.
     */
    interface a {

        JSONObject a();

        boolean a(JSONArray array);

        void b();

        void b(JSONArray array);

        boolean c();
    }
}
