/*
 * Show callback given to Ad.setShowListener, told which ad was displayed.
 */
package us.telmemex.sdk.ads;

public interface AdEventListener {

    void onAdDisplayed(Ad ad);
}
