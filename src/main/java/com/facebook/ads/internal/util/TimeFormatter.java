/*
 * Formats durations in seconds with a decoded pattern under Locale.US, so the decimal separator
 * does not depend on the device locale.
 */
package com.facebook.ads.internal.util;

import app.delegate.NativeStrings;

import java.util.Locale;

public class TimeFormatter {

    public static String formatSeconds(double seconds) {
        return String.format(Locale.US, NativeStrings.decode(""), seconds);
    }

    public static String formatMillisAsSeconds(long millis) {
        // Floating division keeps the fraction: 1500 ms becomes 1.5.
        return formatSeconds(millis / 1000.0);
    }
}
