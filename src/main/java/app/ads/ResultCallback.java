/*
 * Package-private callback that receives an AdvertisingInfo when work completes.
 */
package app.ads;

interface ResultCallback {

    void onComplete(AdvertisingInfo arg1);

}
