/*
 * Callback interface through which a displayed ad reports that it became ready, was closed, or
 * failed.
 */
package app.ads;

public interface AdEventListener {
    void onAdReady(DisplayedAd ad);

    void onAdClosed(DisplayedAd ad);

    void onAdError(DisplayedAd ad);
}
