/*
 * EventSink that logs each step with its message and stores a delivered result as a String in an
 * AtomicReference supplied by the caller.
 */
package app.ads;

import app.delegate.NativeStrings;

import java.util.concurrent.atomic.AtomicReference;

class StringResultCallback implements EventSink {
    final String message;
    final AtomicReference result;
    final AssetProcessor logContext;

    StringResultCallback(AssetProcessor logContext, AtomicReference result, String message) {
        this.logContext = logContext;
        this.result = result;
        this.message = message;
    }

    @Override
    public void onStep(int status) {
        this.logContext.logger.info(this.logContext.tag, NativeStrings.ACFKO("") + this.message + NativeStrings.ACFKO(""));
    }

    @Override
    public void onResult(Object data, int status) {
        // Non-String data throws ClassCastException; null passes through and is stored.
        storeResult((String) data, status);
    }

    public void storeResult(String html, int status) {
        // The status is ignored; each call overwrites the previous value.
        this.result.set(html);
    }
}
