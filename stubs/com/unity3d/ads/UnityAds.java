// Stand-in for the ad network SDK com.unity3d.ads (outside code): called members only; for a non-empty placement id it shows a
// plain ad (adnetworks.PlainAd), for an empty one it reports a show error, through the listener the code hands it.
package com.unity3d.ads;

import android.app.Activity;

import adnetworks.PlainAd;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
    }

    /** A placement with an id is ready (the plain ad has no click to report); one without is a show error. */
    public static void show(Activity activity, String placementId) {
        if (listener == null) {
            return;
        }
        if (!PlainAd.isFilled(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "no fill: " + placementId);
            return;
        }
        IUnityAdsListener shown = listener;
        PlainAd.show(activity, "Unity", placementId, () -> { },
                () -> shown.onUnityAdsFinish(placementId, FinishState.COMPLETED));
        shown.onUnityAdsStart(placementId);
    }
}
