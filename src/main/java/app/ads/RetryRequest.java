/*
 * Starts an ad load for a request and then decides on a retry. run applies the request's metadata,
 * loads through the adapter for a FLUID banner or an interstitial, and fires an unsupported-size
 * or unsupported-type code for anything else. Whatever happened, unless the callback is cancelled,
 * the retry count decides: zero fires -5102 at once, a positive count schedules a PostbackTask,
 * and a negative one only logs.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.concurrent.TimeUnit;

class RetryRequest implements Runnable {
    final AdController2 owner;

    final JsonConfig request;
    final PendingState callback;

    RetryRequest(AdController2 owner, JsonConfig request, PendingState callback) {

        this.owner = owner;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void run() {
        owner.applyMetadata(request);

        // One ForwardingCallback wrapping this task is shared by both adapter branches.
        ForwardingCallback callbackAdapter = new ForwardingCallback(this);

        if (request.getPlacement() == AdType.BANNER) {
            // Only the FLUID size is preloaded for banners; every other banner size gets
            // UNSUPPORTED_SIZE.
            if (request.getAd() == AdSize.FLUID) {
                owner.adapter.preloadWithListener(owner.metadataStore,
                        owner.env.getAppContext(),
                        callbackAdapter);
            } else {
                owner.logger.warn(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + request + NativeStrings.ACFKO("") + request.getAd() + NativeStrings.ACFKO(""));
                owner.fireCallbackOnce(ErrorCode.UNSUPPORTED_SIZE.getCode(), callback);
            }
        } else if (request.getPlacement() == AdType.INTERSTITIAL) {
            owner.adapter.loadWithListener(
                    owner.metadataStore,
                    owner.env.getAppContext(),
                    callbackAdapter);
        } else {
            owner.logger.warn(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + request + NativeStrings.ACFKO("") + request.getPlacement() + NativeStrings.ACFKO(""));
            owner.fireCallbackOnce(ErrorCode.UNSUPPORTED_TYPE.getCode(), callback);
        }


        // The retry block runs on every path above, including after an unsupported-size or
        // unsupported-type code was fired.
        if (!callback.cancelled.get()) {

            if (request.getRetryCount() == 0) {

                owner.logger.info(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + request + NativeStrings.ACFKO(""));

                // No retries configured: report the failure right away
                owner.fireCallbackOnce(-5102, callback);
            } else if (request.getRetryCount() > 0) {

                owner.logger.info(NativeStrings.ACFKO(""),
                        NativeStrings.ACFKO("")
                                + request.getRetryCount()
                                + NativeStrings.ACFKO("")
                                + request);

                // The retry count is read as seconds: a count of 3 gives 3000 ms before the
                // PostbackTask runs.
                long delayMillis = TimeUnit.SECONDS.toMillis(request.getRetryCount());

                owner.env.getHandler().schedule(
                        new PostbackTask(owner, callback),
                        AdKind.DEFAULT,
                        delayMillis);
            } else {

                // A negative count only logs; no callback is fired and nothing is scheduled.
                owner.logger.info(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + request + NativeStrings.ACFKO(""));
            }
        }
    }
}
