/*
 * Sets up an interstitial provider tagged by its ProviderInfo name. initialize decodes the request
 * data into an SdkConfig and copies its settings into a SessionState. It builds a Tracker from the
 * SDK key, that state and the context, then a listener from the tracker. Three callbacks map the
 * listener's events onto AdEvent statuses. A load result triggers onReady on the main thread or
 * reports failure, a click sends CLICKED, and the two show events send DISPLAYED or DISMISSED.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import app.delegate.NativeStrings;

@ProviderInfo(name = "applovin_interstitial")
public class AppLovinAction extends AbstractAdNetwork {

    @Override
    public void initialize(Context context) {
        SdkConfig config = JsonUtils2.fromJsonElement(getRequest().getData(), SdkConfig.class);
        config.autoPreloadTypes = NativeStrings.decode("");
        SessionState sessionState = new SessionState();
        sessionState.setDeviceInfo(config.autoPreloadSizes);
        if (config.autoPreloadTypes != null) {
            sessionState.setPlatformInfo(config.autoPreloadTypes);
        }

        // Optional values are applied only when present, so a missing refresh value leaves the
        // session state's own timestamp untouched.
        if (config.bannerAdRefreshSeconds != null) {
            sessionState.setTimestamp(config.bannerAdRefreshSeconds);
        }

        sessionState.setDebug(config.muted);
        sessionState.setPaused(config.verboseLogging);
        sessionState.setInitialized(config.testing);

        Tracker sdk = Tracker.create(config.sdkKey, sessionState, context);

        sdk.close();

        final AdEventListener2 listener = TrackingView.create(sdk, context);

        // Add in all the callback extensions
        listener.onClose(new PlaybackListener() {
            @Override
            public void onEvent(AdInfo adInfo) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A throw from onReady is logged, sent as ERROR with its message and
                        // followed by notifyListener, the same ending as the failure path in
                        // onProgress.
                        try {
                            listener.onReady();
                        } catch (Throwable t) {
                            AppLog.log(Log.ERROR, this, t);
                            sendStatusMessage(AdEvent.ERROR, t.getMessage());
                            notifyListener();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int code) {
                // Code 204 becomes NO_FILL; any other code, for example 500, is sent as ERROR
                // carrying 500. Both branches then call notifyListener.
                if (code != 204) {
                    sendStatusCode(AdEvent.ERROR, code);
                } else {
                    sendStatus(AdEvent.NO_FILL);
                }
                notifyListener();
            }
        });

        listener.onClick(new EventCallback() {
            @Override
            public void onEvent(AdInfo adInfo) {
                sendStatus(AdEvent.CLICKED);
            }
        });

        listener.onShown(new AdListener2() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                sendStatus(AdEvent.DISPLAYED);
            }

            @Override
            public void onAdFailed(AdInfo adInfo) {
                sendStatus(AdEvent.DISMISSED);
            }
        });
    }
}
