package app.ads;

import android.content.Context;
import android.util.Log;

import app.delegate.NativeStrings;

@AdapterName(name = "applovin_interstitial")
public class AppLovinAction extends AbstractAdNetwork {

    @Override
    public void startLoading(Context context) {
        SdkConfig config = JsonUtils2.fromJson2(getRequest().getConfigJson(), SdkConfig.class);
        config.autoPreloadTypes = NativeStrings.decode("");
        SessionState sessionState = new SessionState();
        sessionState.setDeviceInfo(config.autoPreloadSizes);
        if (config.autoPreloadTypes != null) {
            sessionState.setPlatformInfo(config.autoPreloadTypes);
        }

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
                        try {
                            listener.onReady();
                        } catch (Throwable t) {
                            AdLog.log(Log.ERROR, this, t);
                            sendStatusMessage(ActionResult.ERROR, t.getMessage());
                            notifyListener();
                        }
                    }
                });
            }

            @Override
            public void onProgress(int code) {
                if (code != 204) {
                    sendStatusCode(ActionResult.ERROR, code);
                } else {
                    sendStatus(ActionResult.NO_FILL);
                }
                notifyListener();
            }
        });

        listener.onClick(new EventCallback() {
            @Override
            public void onEvent(AdInfo adInfo) {
                sendStatus(ActionResult.CLICKED);
            }
        });

        listener.onShown(new AdListener2() {
            @Override
            public void onAdReady(AdInfo adInfo) {
                sendStatus(ActionResult.DISPLAYED);
            }

            @Override
            public void onAdFailed(AdInfo adInfo) {
                sendStatus(ActionResult.DISMISSED);
            }
        });
    }
}
