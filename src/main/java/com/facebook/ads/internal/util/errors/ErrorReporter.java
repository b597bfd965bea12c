package com.facebook.ads.internal.util.errors;

import android.content.Context;

import com.facebook.ads.internal.crashreport2.AdDataBundle;
import com.facebook.ads.internal.f.d;

import java.util.Map;

/** Records a caught exception in the crash log, which is uploaded with the next event batch. */
public class ErrorReporter {
    public static void report(Throwable e, Context context) {
        if (context == null) {
            return;
        }
        Map<String, String> data = new AdDataBundle(context, false).getData();
        d.a(e instanceof Exception ? (Exception) e : new Exception(e), context, data);
    }
}
