package com.my.target.core;

import android.util.Log;

import app.delegate.NativeStrings;

/**
 * The SDK's log: messages go to the Android log while debug mode is on; errors always do.
 */
public final class Logger {

    public static boolean debugEnabled = false;

    private static final String TAG = NativeStrings.decode("");

    public static void log(String message) {
        if (debugEnabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void d(String message) {
        log(message);
    }

    public static void info(String message) {
        if (debugEnabled) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void debug(String message) {
        log(message);
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
