// Stand-in for the ad network SDK com.adcolony.sdk (outside code): called members only; for a non-empty zone id it fills the
// request and shows a plain ad (adnetworks.PlainAd), for an empty one it reports no fill, through the listener the code hands it.
package com.adcolony.sdk;

import android.app.Activity;

import adnetworks.PlainAd;

public class AdColony {

    private static Activity activity;

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        AdColony.activity = activity;
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        if (PlainAd.isFilled(zoneId)) {
            listener.onRequestFilled(new AdColonyInterstitial(activity, zoneId, listener));
        } else {
            listener.onRequestNotFilled(new AdColonyZone(zoneId));
        }
        return true;
    }
}
