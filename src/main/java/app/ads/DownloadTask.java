/*
 * Wraps a single URL request as a task. run() checks the URL, then builds a JsonCallback from the
 * URL, name, extras and timing fields and runs it directly. Values given through the setters
 * before run() shape the request, and negative numbers fall back to tracker settings.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.Map;

import org.json.JSONObject;

public class DownloadTask extends AdTask {
    private final Map extras;
    private String name;
    private int priority;
    private int retries;
    private long timeoutMs;
    final String url;
    final MessageSink callback;

    public DownloadTask(Tracker sdk, String url, Map extras, MessageSink listener) {
        super(NativeStrings.ACFKO(""), sdk);
        this.priority = -1;
        this.url = url;
        this.callback = listener;
        this.extras = extras;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public void run() {
        if (!AppUtils.isValidString(this.url)) {
            this.tracker.getLogger().warn(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
            // An invalid URL is reported to the listener with code -900, and no request is made.
            this.callback.onError(this.url, -900);
            return;
        }

        // The request parameters depend only on whether extras were supplied.
        String params = (this.extras == null) ? NativeStrings.ACFKO("") : NativeStrings.ACFKO("");
        JsonCallback request = new JsonCallback(this, params, new JSONObject(), NativeStrings.ACFKO(""), this.tracker);
        request.setUrl(this.url);
        request.setLabel(this.name);
        request.setExtraParams((this.extras == null) ? null : new JSONObject(this.extras));
        request.setDelayMillis(this.timeoutMs);
        // retries starts at 0, so the intSetting29 value is read only after a negative setRetries.
        // The resulting number is passed to setPriority.
        int retries = this.retries;
        if (retries < 0) {
            retries = this.tracker.getSetting(ConfigKey.intSetting29).intValue();
        }

        request.setPriority(retries);
        // priority starts at -1, so unless setPriority was given 0 or more, the intSetting28 value
        // is used. The resulting number is passed to setTimeout.
        retries = this.priority;
        if (retries < 0) {
            retries = this.tracker.getSetting(ConfigKey.intSetting28).intValue();
        }

        request.setTimeout(retries);
        request.setCacheable(false);
        request.run();
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setName(String name) {
        this.name = name;
    }
}
