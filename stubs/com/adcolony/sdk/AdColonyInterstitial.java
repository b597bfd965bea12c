// Stand-in for the ad network SDK com.adcolony.sdk (outside code): called members only; for a non-empty zone id it fills the
// request and shows a plain ad (adnetworks.PlainAd), for an empty one it reports no fill, through the listener the code hands it.
package com.adcolony.sdk;

import android.app.Activity;

import adnetworks.PlainAd;

public class AdColonyInterstitial {
    private final Activity activity;
    private final String zoneId;
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(Activity activity, String zoneId, AdColonyInterstitialListener listener) {
        this.activity = activity;
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public boolean show() {
        PlainAd.show(activity, "AdColony", zoneId, () -> listener.onClicked(this), () -> listener.onClosed(this));
        listener.onOpened(this);
        return true;
    }
}
