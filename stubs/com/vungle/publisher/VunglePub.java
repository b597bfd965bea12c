// Stand-in for the ad network SDK com.vungle.publisher (outside code): called members only; for a non-empty placement id it plays
// a plain ad (adnetworks.PlainAd), for an empty one it reports that it cannot play, through the listener the code hands it.
package com.vungle.publisher;

import android.content.Context;

import adnetworks.PlainAd;

public class VunglePub {
    private static final VunglePub INSTANCE = new VunglePub();

    private Context context;
    private VungleAdEventListener listener;

    public static VunglePub getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, VungleAdEventListener adListener) {
        this.context = context;
        listener = adListener;
    }

    /** A placement with an id plays; its end tells whether the ad was clicked. One without cannot be played. */
    public void playAd(String placementId) {
        if (listener == null) {
            return;
        }
        if (!PlainAd.isFilled(placementId)) {
            listener.onUnableToPlayAd(placementId, "no fill");
            return;
        }
        VungleAdEventListener shown = listener;
        boolean[] clicked = {false};
        PlainAd.show(context, "Vungle", placementId, () -> clicked[0] = true,
                () -> shown.onAdEnd(placementId, true, clicked[0]));
        shown.onAdStart(placementId);
    }
}
