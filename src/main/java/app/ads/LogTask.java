/*
 * Runnable that logs a request id and attempt number through the view reached via its owner chain,
 * then asks that view to show its error. The numbers are fixed at construction, so each instance
 * reports one attempt.
 */
package app.ads;

import app.delegate.NativeStrings;

class LogTask implements Runnable {
    final int requestId;
    final int attempt;
    final MediaErrorListener owner;

    LogTask(MediaErrorListener owner, int requestId, int attempt) {
        this.owner = owner;
        this.requestId = requestId;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        this.owner.owner.view.logger.info(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + this.requestId + NativeStrings.ACFKO("") + this.attempt + NativeStrings.ACFKO(""));
        this.owner.owner.view.showError();
    }
}
