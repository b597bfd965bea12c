package com.facebook.ads.internal.p.a;

import android.os.AsyncTask;

import app.delegate.gggnr;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Wraps the http client, dispatching requests to an executor and
 * returning the result on the main thread. Errors are handed back there
 * as well.
 *
 */
public class h extends AsyncTask<l, Void, n> implements c {
    private static Executor a = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>());
    private b c;
    private a b;
    private Exception d;

    public h(a client, b callback) {
        this.b = client;
        this.c = callback;
    }

    /**
     * Run on another thread _other_ than the ui thread
     */
    protected n a(l... params) {
        try {
            if (params == null || params.length <= 0) {
                throw new IllegalArgumentException(gggnr.ACFKO(""));
            }

            l request = params[0];
            return b.a(request);
        } catch (Exception e) {
            d = e;
            cancel(true);
            return null;
        }
    }

    @Override
    public void a(l request) {
        super.executeOnExecutor(a, request);
    }

    /**
     * Return to the initiating thread for processing a result
     *
     */
    protected void a(n resp) {
        c.a(resp);
    }

    @Override
    protected n doInBackground(l[] params) {
        return a(params);
    }

    @Override
    protected void onCancelled() {
        c.a(d);
    }

    @Override
    protected void onPostExecute(n result) {
        a(result);
    }
}
