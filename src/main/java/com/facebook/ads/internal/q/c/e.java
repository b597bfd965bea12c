/*
 * AsyncTask that sends a GET for each URL passed to execute, on its background thread, through the
 * client from d.b. Null or empty URLs are skipped, and the responses are not used.
 */
package com.facebook.ads.internal.q.c;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

/** Pings tracking URLs with a GET each, off the main thread. */
public class e extends AsyncTask<String, Void, Void> {
    private final Context a;

    public e(Context context) {
        this.a = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... urls) {
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                d.b(a).a(url, (com.facebook.ads.internal.p.a.p) null);
            }
        }
        return null;
    }
}
