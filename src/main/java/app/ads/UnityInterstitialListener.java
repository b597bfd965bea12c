/*
 * Bridges Unity Ads callbacks to the interstitial activity. A start becomes a START event, while a
 * finish or an SDK error closes the activity and reports the outcome. Readiness is ignored.
 */
package app.ads;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import ru.qapi.sdk.modules.unity.UnityInterstitialActivity;

public class UnityInterstitialListener implements IUnityAdsListener {
    private final UnityInterstitialActivity activity;

    public UnityInterstitialListener(UnityInterstitialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUnityAdsReady(String zoneId) {
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
        activity.sendEvent(AdEvent.START);
    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
        // For every finish state the activity is closed before the event is sent; only ERROR also
        // calls finishAd.
        closeActivity();
        switch (finishState) {
            case ERROR:
                activity.sendEvent(AdEvent.ERROR);
                activity.finishAd();
                break;
            case COMPLETED:
                activity.sendEvent(AdEvent.COMPLETED);
                break;
            case SKIPPED:
                activity.sendEvent(AdEvent.SKIPPED);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String unityAdsMessage) {
        // The error enum's name goes out as the event detail, and here the event is sent before
        // the activity is closed.
        activity.sendEvent(AdEvent.ERROR, unityAdsError.name());
        closeActivity();
        activity.finishAd();
    }

    private void closeActivity() {
        if (activity != null) {
            activity.finish();
        }
    }
}
