// Stand-in for the ad network SDK com.google.android.gms.ads (outside code): called members only; for a non-empty ad unit id it
// loads and shows a plain ad (adnetworks.PlainAd), for an empty one it reports no fill, through the listener the code hands it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }
}
