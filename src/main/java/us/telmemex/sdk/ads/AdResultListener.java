/*
 * Load callback given to Ad.setLoadListener; onAdFailed names the failing ad.
 */
package us.telmemex.sdk.ads;

public interface AdResultListener {

    void onAdFailed(Ad ad);
}
