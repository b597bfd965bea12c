// Stand-in for the ad network SDK com.vungle.publisher (outside code): called members only; it loads no ad and reports no fill
// through the listener the code hands it.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private VungleAdEventListener listener;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, VungleAdEventListener adListener) {
        listener = adListener;
    }

    /** No ad is ever available: the listener hears that it cannot be played. */
    public void playAd(String placementId) {
        if (listener != null) {
            listener.onUnableToPlayAd(placementId, "no fill");
        }
    }
}
