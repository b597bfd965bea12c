// Stand-in for the ad network SDK com.google.android.gms.ads (outside code): called members only; for a non-empty ad unit id it
// loads and shows a plain ad (adnetworks.PlainAd), for an empty one it reports no fill, through the listener the code hands it.
package com.google.android.gms.ads;

import android.content.Context;

import adnetworks.PlainAd;

public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        PlainAd.show(context, "AdMob", adUnitId, listener::onAdClicked, listener::onAdClosed);
        listener.onAdOpened();
        listener.onAdImpression();
    }

    public void loadAd(AdRequest request) {
        if (listener == null) {
            return;
        }
        loaded = PlainAd.isFilled(adUnitId);
        if (loaded) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }
}
