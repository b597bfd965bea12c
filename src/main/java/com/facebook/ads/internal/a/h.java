/*
 * Action that passes the event name, the params, one query parameter and a chosen m.e constant to
 * the event sink's a method; here b is the inherited sink field. The constant is picked by index
 * from another query parameter and defaults to m.e.a, and a() returns null.
 */
package com.facebook.ads.internal.a;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.delegate.NativeStrings;

import java.util.Map;

class h extends a {

    private static final String d = h.class.getSimpleName();

    private final Uri e_3;
    private final Map<String, String> f;

    h(Context context, com.facebook.ads.internal.m.c eventSink, String eventName, Uri uri, Map<String, String> params) {
        super(context, eventSink, eventName);
        this.e_3 = uri;
        this.f = params;
    }

    @Override
    public com.facebook.ads.internal.logging.EventBuilder.a_2 a() {
        return null;
    }

    @Override
    public void b() {
        com.facebook.ads.internal.m.e selected = com.facebook.ads.internal.m.e.a;
        final String indexParam = e_3.getQueryParameter(NativeStrings.get(""));
        if (!TextUtils.isEmpty(indexParam)) {
            try {
                // A non-numeric index or one outside the values() range throws and is ignored,
                // keeping m.e.a; for example "1" picks the second constant.
                selected = com.facebook.ads.internal.m.e.values()[Integer.valueOf(indexParam)];
            } catch (Exception ex) {
                // Keep the default value
            }
        }
        b.a(c, f, e_3.getQueryParameter(NativeStrings.get("")), selected);
    }
}
