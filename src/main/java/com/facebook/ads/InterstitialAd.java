/*
 * Loads and shows one full-screen ad of a placement. Each loadAd stops the previous controller,
 * then builds a new DisplayAdController and gives it a listener that stores the loaded adapter and
 * forwards clicks, loads, errors and impressions to the app's listener. show works only after a
 * load has delivered an adapter.
 */
package com.facebook.ads;

import android.content.Context;

import com.facebook.ads.internal.DisplayAdController;
import com.facebook.ads.internal.adapters.AdAdapter;
import com.facebook.ads.internal.protocol.AdPlacementType;

/** A full-screen ad of a placement, loaded through DisplayAdController. */
public class InterstitialAd implements Ad {
    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private DisplayAdController controller;
    private AdAdapter loaded;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        // The previous controller's request is stopped and its adapter destroyed before a new load
        // starts.
        if (controller != null) {
            controller.b(true);
        }
        // Cleared so show returns false until the new load delivers an adapter.
        loaded = null;
        controller = new DisplayAdController(context, placementId, com.facebook.ads.internal.protocol.f.b,
                AdPlacementType.INTERSTITIAL, null, com.facebook.ads.internal.protocol.d.a, 1, true);
        // With no app listener set, every event is dropped, but a loaded adapter is still stored.
        controller.a(new com.facebook.ads.internal.adapters.a() {
            @Override
            public void a() {
                if (listener != null) {
                    listener.onAdClicked(InterstitialAd.this);
                }
            }

            @Override
            public void a(AdAdapter adapter) {
                loaded = adapter;
                if (listener != null) {
                    listener.onAdLoaded(InterstitialAd.this);
                }
            }

            @Override
            public void a(com.facebook.ads.internal.protocol.a error) {
                if (listener != null) {
                    // The internal error is converted through AdError.from.
                    listener.onError(InterstitialAd.this, AdError.from(error));
                }
            }

            @Override
            public void b() {
                if (listener != null) {
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }
        });
        // Starts the request with no extra data.
        controller.a((String) null);
    }

    /** Shows the loaded ad; false when none is loaded or it cannot be shown. */
    public boolean show() {
        // Displayed is reported only when an adapter exists and its show succeeds.
        if (loaded == null || !loaded.show()) {
            return false;
        }
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
        }
        return true;
    }
}
