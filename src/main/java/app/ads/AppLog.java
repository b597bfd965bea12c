package app.ads;

import android.util.Log;

/** The action SDK's logger: android.util.Log with the caller's class as tag. */
public class AppLog {

    public static void log(int priority, Object tag, String message) {
        Log.println(priority, tagOf(tag), String.valueOf(message));
    }

    public static void log(int priority, Object tag, Throwable error) {
        log(priority, tag, error.getMessage(), error);
    }

    public static void log(int priority, Object tag, String message, Throwable error) {
        Log.println(priority, tagOf(tag), message + '\n' + Log.getStackTraceString(error));
    }

    private static String tagOf(Object tag) {
        return tag instanceof String ? (String) tag : tag == null ? "AppLog" : tag.getClass().getSimpleName();
    }
}
