/*
 * A click action: it opens the link carried in a query parameter of its URI, then logs the click
 * with its parameters. Failures to open are logged at debug level and do not stop the logging.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.delegate.NativeStrings;

import java.util.Map;

/** Click action that opens the link that the URI carries as a parameter, and logs the click. */
class g extends a {
    /**
     * Log tag for failed opens.
     */
    private static final String d = g.class.getSimpleName();
    private final Uri e;
    private final Map<String, String> f;

    g(Context context, com.facebook.ads.internal.m.c eventSink, String eventName, Uri uri, Map<String, String> params) {
        super(context, eventSink, eventName);
        this.e = uri;
        this.f = params;
    }

    @Override
    public com.facebook.ads.internal.logging.EventBuilder.a_2 a() {
        return com.facebook.ads.internal.logging.EventBuilder.a_2.b;
    }

    @Override
    public void b() {
        // A missing or empty parameter skips opening; the click is still logged below.
        String link = e.getQueryParameter(NativeStrings.get(""));
        if (!TextUtils.isEmpty(link)) {
            try {
                com.facebook.ads.internal.q.c.g.a(new com.facebook.ads.internal.q.c.g(), a_3, Uri.parse(link), c);
            } catch (Exception ex) {
                // The failing link is written to the debug log with the exception.
                Log.d(d, link, ex);
            }
        }
        // Runs whether or not the link opened.
        a(f);
    }
}
