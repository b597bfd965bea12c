/*
 * Background job that fetches ad data from the API client, stores it in preferences and posts it
 * to the given Handler under the supplied message code. The result therefore arrives on that
 * handler's thread.
 */
package us.telmemex.sdk.display.loader;

import android.os.Handler;
import android.os.Message;

import us.telmemex.sdk.AdPreferences;
import us.telmemex.sdk.api.SdkApiClient;
import us.telmemex.sdk.model.AdData;
import us.telmemex.sdk.utils.BaseTask;

final class LoadTask extends BaseTask {

    private final Handler handler;
    private final AdPreferences preferences;
    private final SdkApiClient apiClient;
    private final int what;

    public LoadTask(SdkApiClient listener, AdPreferences source, Handler handler, int what) {
        this.apiClient = listener;
        this.preferences = source;
        this.handler = handler;
        this.what = what;
    }

    @Override
    public final void execute() throws Exception {
        // If the fetch throws, execute exits before anything is saved or posted.
        final AdData adData = apiClient.fetchConfig();
        preferences.saveAdData(adData);
        // The message code must match the case the receiving handler checks.
        final Message msg = handler.obtainMessage(what, adData);
        msg.sendToTarget();
    }

}
