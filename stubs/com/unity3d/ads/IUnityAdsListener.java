// Stand-in for the ad network SDK com.unity3d.ads (outside code): called members only; for a non-empty placement id it shows a
// plain ad (adnetworks.PlainAd), for an empty one it reports a show error, through the listener the code hands it.
package com.unity3d.ads;

public interface IUnityAdsListener {
    void onUnityAdsReady(String placementId);

    void onUnityAdsStart(String placementId);

    void onUnityAdsFinish(String placementId, UnityAds.FinishState state);

    void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
