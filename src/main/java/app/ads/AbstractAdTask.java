/*
 * Holds the settings of one HTTP request and, when run, hands the URL, a label, timeout, extra
 * JSON params, placeholder object and cache flag to the SDK's requester. Responses go to a retry
 * callback built around this task. The timeout and delay start from SDK settings. Setters must be
 * called before run, because run reads the fields at that moment.
 */
package app.ads;

import android.text.TextUtils;

import app.delegate.NativeStrings;

import org.json.JSONObject;

/**
 * Base task that sends a request to {@link #url} through the SDK's requester.
 */
abstract class AbstractAdTask extends AdTask implements EventSink {
    /**
     * Response listener passed with every request, built once in the constructor from this task,
     * its label and the settings.
     */
    private final EventSink listener;
    private final String tag;
    private final Object placeholder;
    int priority = 1;

    ParamKey successCallback = null;
    ParamKey failureCallback = null;
    private JSONObject extraParams;
    private int timeout;
    private boolean cacheable = true;
    long delayMillis;
    String url;
    String label;

    /**
     * @param tag         request tag
     * @param placeholder object passed along with the request
     * @param label       task label
     * @param settings    sdk
     */
    AbstractAdTask(String tag, Object placeholder, String label, AdSource settings) {
        super(label, settings);
        this.tag = tag;
        this.placeholder = placeholder;

        // These SDK defaults hold until setTimeout or setDelayMillis overwrites them.
        timeout = settings.getSetting(SettingsRegistry.requestTimeout);
        delayMillis = settings.getSetting(SettingsRegistry.requestDelay);

        listener = new RetryCallback(this, label, settings);
    }

    /**
     * Resets the given setting to its default value and saves the store at once; a null key does
     * nothing.
     */
    static void dispatchCallback(AbstractAdTask task, ParamKey settingKey) {
        if (settingKey != null) {
            SettingsStore settings = task.sdk.getSettingsStore();
            settings.setValue(settingKey, settingKey.getDefaultValue());
            settings.save();
        }
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setFailureCallback(ParamKey failureCallback) {
        this.failureCallback = failureCallback;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void run() {
        HttpRequester requester = sdk.getHttpRequester();
        // A URL shorter than four characters, e.g. "abc", counts as missing. The task then reports
        // -900 through onStep and sends nothing.
        if (TextUtils.isEmpty(url) || url.length() < 4) {
            logger.w(getTag(), NativeStrings.decode(""));
            onStep(-900);
            return;
        }
        // The request label is the tag. When the tag is empty, one of two fixed strings is picked
        // by whether extra params were set.
        String label = tag;
        if (TextUtils.isEmpty(tag)) {
            label = extraParams == null ? NativeStrings.decode("") : NativeStrings.decode("");
        }
        requester.execute(url, label, timeout, extraParams, placeholder, cacheable, listener);
    }

    @Override
    public void onStep(int responseCode) {

    }

    public void setDelayMillis(long delay) {
        this.delayMillis = delay;
    }

    public void setSuccessCallback(ParamKey successCallback) {
        this.successCallback = successCallback;
    }

    @Override
    public void onResult(Object extra, int responseCode) {

    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtraParams(JSONObject extraParams) {
        this.extraParams = extraParams;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }
}
