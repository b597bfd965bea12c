/*
 * Hands back stored ad data at once and refreshes it in the background when it is missing or older
 * than the configured age. load passes any cached AdData to the caller. Then, only when the data
 * is stale and the policy reports online, it submits a LoadTask on the executor. The task saves
 * the fetched data and posts it to a main-looper Handler, and handleMessage passes it to the
 * listener. A caller can therefore get onLoaded twice: first with cached data, then with fresh
 * data. Only one fetch runs at a time.
 */
package us.telmemex.sdk.display.loader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import us.telmemex.sdk.AdPreferences;
import us.telmemex.sdk.api.SdkApiClient;
import us.telmemex.sdk.model.AdData;
import us.telmemex.sdk.engine.policy.AdPolicy;
import us.telmemex.sdk.utils.HandlerForwarder;

public final class CacheLoader implements Handler.Callback {

    private final Handler handler;
    private final AdPreferences preferences;
    private final ExecutorService executor;
    private final int maxAgeMillis;
    private final AdPolicy policy;
    private final SdkApiClient apiClient;
    private Future pendingLoad;
    private LoadListener listener;

    public CacheLoader(SdkApiClient apiClient, AdPreferences store, ExecutorService executor, AdPolicy policy, int cacheTtlMillis) {
        this.apiClient = apiClient;
        this.preferences = store;
        this.executor = executor;
        this.maxAgeMillis = cacheTtlMillis;
        this.policy = policy;
        // Results are delivered on the main thread, whatever thread the executor uses.
        this.handler = new Handler(Looper.getMainLooper(), new HandlerForwarder(this));
    }

    public final void load(LoadListener callback) {
        final AdData cached = preferences.loadAdData();
        if (cached != null) {
            callback.onLoaded(cached);
        }
        // Stale means nothing is cached or the data's age exceeds maxAgeMillis; for example, with
        // a 60000 ms limit, data stamped 90000 ms ago triggers a refresh.
        boolean outdated =
                cached == null ||
                        ((System.currentTimeMillis() - cached.getTimestamp().getTime()) > maxAgeMillis);
        if (!outdated || !policy.isOnline()) {
            return;
        }
        // The listener is replaced even if a fetch is already running, so the running fetch's
        // result goes to the latest caller.
        listener = callback;
        boolean inProgress = pendingLoad != null && !pendingLoad.isDone();
        if (inProgress) {
            return;
        }
        pendingLoad = executor.submit(new LoadTask(apiClient, preferences, handler, 1));
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                try {
                    final AdData data = (AdData) msg.obj;
                    // Exceptions thrown by the listener are swallowed, so the message still counts
                    // as handled.
                    listener.onLoaded(data);
                } catch (Exception ignored) {
                }
                return true;
            default:
                return false;
        }
    }

    public interface LoadListener {

        void onLoaded(AdData adData);
    }
}
