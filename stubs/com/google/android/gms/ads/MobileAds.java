// Stand-in for the ad network SDK com.google.android.gms.ads (outside code): called members only; for a non-empty ad unit id it
// loads and shows a plain ad (adnetworks.PlainAd), for an empty one it reports no fill, through the listener the code hands it.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String appId) {
    }
}
