package com.facebook.ads.internal.util;

import android.content.res.Resources;

/** Screen density and user agent that every logged event carries. */
public class m {
    private static String a;

    public static void a() {
        Unit.density = Resources.getSystem().getDisplayMetrics().density;
        a = System.getProperty("http.agent", "");
    }

    public static double b() {
        return Unit.density;
    }

    public static String c() {
        return a;
    }
}
