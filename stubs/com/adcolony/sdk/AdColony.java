// Stand-in for the ad network SDK com.adcolony.sdk (outside code): called members only; it loads no ad and reports no fill
// through the listener the code hands it.
package com.adcolony.sdk;

import android.app.Activity;

public class AdColony {

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return true;
    }

    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        listener.onRequestNotFilled(new AdColonyZone(zoneId));
        return true;
    }
}
