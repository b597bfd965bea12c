package app.ads;

import app.delegate.NativeStrings;

import java.util.Map;

/**
 * Utility class that provides a simple way to load arbitrary URL content.
 */
public class AdLoader {
    final AdSource sdk;

    AdLoader(AdSource sdk) {
        this.sdk = sdk;
    }

    /**
     * Loads URL content asynchronously.
     *
     * @param url      The URL to download.
     * @param listener The callback to invoke once the request finishes. Optional.
     */
    public void loadAd(String url, AdLoadListener listener) {
        loadAdWithConfig(url, null, null, listener);
    }

    /**
     * Loads URL content asynchronously using the task settings of the SDK.
     *
     * @param url      The URL to download.
     * @param params   Extra parameters passed to the request.
     * @param tag      A name to attach to the underlying request.
     * @param listener The callback to invoke once the request finishes. Optional.
     */
    public void loadAdWithConfig(final String url, Map params, String tag, AdLoadListener listener) {
        loadAdWithOptions(url, params, tag, sdk.getSetting(SettingsRegistry.intSetting29).intValue(), sdk.getSetting(SettingsRegistry.longSetting01).longValue(), sdk.getSetting(SettingsRegistry.intSetting28).intValue(), listener);
    }

    public void loadAdWithOptions(final String url, Map params, String tag, int retryCount, long retryDelayMs, int priority, AdLoadListener listener) {
        if (AppUtils.isValidString(url)) {
            DownloadTask task = new DownloadTask(this.sdk, url, params, new ForwardingMessageSink(this, listener));
            task.setRetries(retryCount);
            task.setTimeoutMs(retryDelayMs);
            task.setPriority(priority);
            task.setName(tag);
            this.sdk.getHandler().submit(task, AdKind.HIGH);
            return;
        }
        this.sdk.getLogger().info(NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        if (listener != null) {
            listener.onError(url, -900);
        }
    }
}
