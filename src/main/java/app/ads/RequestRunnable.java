/*
 * Runs one ad request for its owning AdController2. It picks the adapter call from the request's
 * placement type and passes the request's holder, the owner's metadata store, the callback id, the
 * activity and a SettingsWrapper built around this runnable. Banner requests are accepted only
 * with the FLUID size. Any other banner size, and any placement that is neither banner nor
 * interstitial, is logged through the owner's logger and then rejected with
 * IllegalArgumentException thrown out of run.
 */
package app.ads;

import android.app.Activity;

import app.delegate.NativeStrings;

class RequestRunnable implements Runnable {
    final AdController2 owner;
    final CallbackDispatcher sink;
    final JsonConfig request;
    final String callbackId;
    final Activity activity;

    RequestRunnable(
        final AdController2 owner,
        final CallbackDispatcher sink,
        final JsonConfig request,
        final String callbackId,
        final Activity activity) {
        this.owner = owner;
        this.sink = sink;
        this.request = request;
        this.callbackId = callbackId;
        this.activity = activity;
    }

    @Override
    public void run() {
        // This is built before any placement check, so it also exists for requests that are then
        // rejected.
        final SettingsWrapper resultCallback = new SettingsWrapper(this);
        if (request.getPlacement() == AdType.BANNER) {
            // For example, a banner whose size is not FLUID logs the request and its size, then
            // throws without reaching the adapter.
            if (request.getAd() != AdSize.FLUID) {
                owner.logger.log(
                    NativeStrings.decode(""),
                    NativeStrings.decode("") + request + NativeStrings.decode("") + request
                        .getAd() + NativeStrings.decode(""));
                throw new IllegalArgumentException(NativeStrings.decode(""));
            }
            owner.adapter.display(
                request.getHolder(),
                owner.metadataStore,
                callbackId, activity, resultCallback);
        } else if (request.getPlacement() == AdType.INTERSTITIAL) {
            // Interstitials get no size check and go to show instead of display.
            owner.adapter.show(request.getHolder(), owner.metadataStore, callbackId, activity, resultCallback);
        } else {
            owner.logger.log(
                NativeStrings.decode(""),
                NativeStrings.decode("") + request + NativeStrings.decode("") + request
                    .getPlacement() + NativeStrings.decode(""));
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
    }
}
