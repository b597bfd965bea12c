// Stand-in for the ad network SDK com.unity3d.ads (outside code): called members only; it loads no ad and reports no fill
// through the listener the code hands it.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
    }

    /** No placement is ever ready: the listener hears a show error. */
    public static void show(Activity activity, String placementId) {
        if (listener != null) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, "no fill: " + placementId);
        }
    }
}
