// Stand-in for the ad network SDK com.google.android.gms.ads (outside code): called members only; it loads no ad and reports no fill
// through the listener the code hands it.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String appId) {
    }
}
