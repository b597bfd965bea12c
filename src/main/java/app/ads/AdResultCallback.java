/*
 * Callback that receives an AdEntity together with one boolean flag.
 */
package app.ads;

public interface AdResultCallback {

    void onResult(AdEntity categoryDetails, boolean hasPromo);
}
