package app.ads;

import android.content.Context;

import com.vungle.publisher.VunglePub;

/** Module: plays a com.vungle.publisher ad; VungleAdListener hands its events back here. */
@ProviderInfo(name = "vungle_interstitial")
public class VungleInterstitial extends AbstractAdNetwork implements AdEventSink {

    @Override
    public void initialize(Context context) {
        final PlacementInfo placement = JsonUtils2.fromJsonElement(getRequest().getData(), PlacementInfo.class);
        final VunglePub vungle = VunglePub.getInstance();
        vungle.init(context, placement.appId, new VungleAdListener(this));
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                vungle.playAd(placement.placementId);
            }
        });
    }

    @Override
    public void onEvent(AdEvent event) {
        sendStatus(event);
    }

    @Override
    public void onEventWithMessage(AdEvent event, String message) {
        sendStatusMessage(event, message);
    }

    @Override
    public void finish() {
        notifyListener();
    }
}
