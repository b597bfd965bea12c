/*
 * Base for ad actions: each subclass keeps the context, event sink and event name, does its work
 * in b(), and reports through a(Map), which sends the params to the sink under the event name only
 * when that name is non-empty.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.text.TextUtils;

import app.delegate.NativeStrings;

import java.util.Map;

public abstract class a {

    protected final Context a_3;
    protected final com.facebook.ads.internal.m.c b;
    protected final String c;

    public a(
            Context context,
            com.facebook.ads.internal.m.c eventSink,
            String eventName
    ) {
        this.a_3 = context;
        this.b = eventSink;
        this.c = eventName;
    }

    public abstract com.facebook.ads.internal.logging.EventBuilder.a_2 a();

    protected void a(Map<String, String> params) {
        if (!TextUtils.isEmpty(c)) {
            // Instances of e report through the sink's g method, and every other subclass uses c.
            if (this instanceof e) {
                b.g(c, params);
            } else {
                b.c(c, params);
            }
        }
        com.facebook.ads.internal.util.AsyncTaskHelper.debugLog(a_3, NativeStrings.get(""));
    }

    public abstract void b();
}
