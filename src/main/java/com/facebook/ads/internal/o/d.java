/*
 * Builds two endpoint URLs: with no URL prefix configured each returns a fixed decoded string,
 * otherwise a decoded format pattern filled with the prefix.
 */
package com.facebook.ads.internal.o;

import android.text.TextUtils;

import com.facebook.ads.internal.settings.AdInternalSettings;

import app.delegate.NativeStrings;

public class d {
    public static String a() {
        String urlPrefix = AdInternalSettings.getUrlPrefix();
        if (TextUtils.isEmpty(urlPrefix)) {
            return NativeStrings.decode("");
        }
        return String.format(NativeStrings.decode(""), urlPrefix);
    }

    public static String b() {
        String urlPrefix = AdInternalSettings.getUrlPrefix();
        if (TextUtils.isEmpty(urlPrefix)) {
            return NativeStrings.decode("");
        }
        return String.format(NativeStrings.decode(""), urlPrefix);
    }
}
