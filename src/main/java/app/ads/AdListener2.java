/*
 * Callback pair for ad loading, one for success and one for failure, each given the ad info.
 */
package app.ads;

public interface AdListener2 {
    void onAdReady(AdInfo ad);
    void onAdFailed(AdInfo ad);
}
