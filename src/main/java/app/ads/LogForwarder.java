/*
 * Sends log lines to Android's Log only when the debugLogging setting is true, and to an optional
 * StringCallback sink whenever one is set. Settings and sink are injected through setters and may
 * stay null. Levels map onto Log as written: info uses d and w, warn uses i and e, and error with
 * a Throwable always logs at e regardless of the setting.
 */
package app.ads;

import android.util.Log;

import app.delegate.NativeStrings;

class LogForwarder implements Logger {

    private StringCallback sink;

    private SettingsStore settings;

    void setSettings(SettingsStore settings) {

        this.settings = settings;
    }

    void setSink(StringCallback sink) {

        this.sink = sink;
    }

    boolean isDebugEnabled() {

        // With no settings store, debug output to Log is off, though the sink still receives
        // lines.
        return settings != null ? (Boolean) settings.getValue(SettingsRegistry.debugLogging) : false;
    }

    @Override
    public void info(String tag, String message) {

        if (isDebugEnabled()) {
            Log.d(NativeStrings.decode(""), NativeStrings.decode("") + tag + NativeStrings.decode("") + message);
        }
        if (sink != null) {
            sink.onResult(NativeStrings.decode("") + tag + NativeStrings.decode("") + message);
        }
    }

    @Override
    public void info(String tag, String message, Throwable error) {

        if (isDebugEnabled()) {
            Log.w(NativeStrings.decode(""), NativeStrings.decode("") + tag + NativeStrings.decode("") + message, error);
        }
        if (sink != null) {
            // Unlike the warn and error variants, the sink line here leaves out the throwable's
            // message.
            sink.onResult(NativeStrings.decode("") + tag + NativeStrings.decode("") + message);
        }
    }

    @Override
    public void warn(String tag, String message) {

        if (isDebugEnabled()) {
            Log.i(NativeStrings.decode(""), NativeStrings.decode("") + tag + NativeStrings.decode("") + message);
        }
        if (sink != null) {
            sink.onResult(NativeStrings.decode("") + tag + NativeStrings.decode("") + message);
        }
    }

    @Override
    public void warn(String tag, String message, Throwable error) {

        if (isDebugEnabled()) {
            Log.e(NativeStrings.decode(""), NativeStrings.decode("") + tag + NativeStrings.decode("") + message, error);
        }
        if (sink != null) {
            // When error is present its message is appended to the sink line; otherwise a fixed
            // suffix is used.
            sink.onResult(NativeStrings.decode("") + tag + NativeStrings.decode("") + message + (
                    error != null ? NativeStrings.decode("") + error.getMessage()
                            : NativeStrings.decode("")));
        }
    }

    @Override
    public void error(String tag, String message) {

        // Delegates to the three-argument info with no throwable, so output follows that method's
        // rules.
        info(tag, message, null);
    }

    @Override
    public void error(String tag, String message, Throwable error) {

        // Logged without checking isDebugEnabled, so this level always reaches Log.
        Log.e(NativeStrings.decode(""), NativeStrings.decode("") + tag + NativeStrings.decode("") + message, error);
        if (sink != null) {
            sink.onResult(NativeStrings.decode("") + tag + NativeStrings.decode("") + message + (
                    error != null ? NativeStrings.decode("") + error.getMessage()
                            : NativeStrings.decode("")));
        }
    }

    @Override
    public void debug(String tag, String message) {

        // Routes through warn with a null throwable, reaching Log.e only in debug mode.
        warn(tag, message, null);
    }

    @Override
    public void verbose(String tag, String message) {

        // Routes through error with a null throwable, so verbose messages always reach Log.e.
        error(tag, message, null);
    }
}
