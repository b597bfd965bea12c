/*
 * Wraps an AbstractAdTask as an EventSink and retries it on failed step codes. The task's priority
 * field serves as the remaining retry count. Each retry logs, decrements it and reschedules the
 * same task on the SDK handler after delayMillis. A result resets the count to zero and forwards
 * to the task.
 */
package app.ads;

import android.text.TextUtils;

import app.delegate.NativeStrings;

@SuppressWarnings("ALL")
class RetryCallback implements EventSink {
    final AbstractAdTask task;
    final String tag;
    final RatingManager sdk;

    RetryCallback(AbstractAdTask task, String tag, Tracker priceManagerImpl) {
        this.task = task;
        this.tag = tag;
        this.sdk = (RatingManager) priceManagerImpl;
    }

    @Override
    public void onStep(int code) {
        // Retry only on codes outside 200..499, except -103
        if (((code < 200 || code >= 500) ? 0 : 1) == 0) {
            if (!(code == -103)) {
                // For example, with priority 2 and code 503, the callback logs, sets priority to
                // 1, reschedules and returns without forwarding the code. On the next 503 priority
                // reaches 0: successCallback is dispatched, url may switch to label, and the task
                // is scheduled once more.
                if (this.task.priority > 0) {
                    this.task.logger.error(this.tag, NativeStrings.ACFKO("") + code + NativeStrings.ACFKO("") + this.task.priority + NativeStrings.ACFKO("") + ((double) this.task.delayMillis / 1000.0d) + NativeStrings.ACFKO(""));
                    AbstractAdTask task = this.task;
                    task.priority -= 1;
                    if (this.task.priority == 0) {
                        AbstractAdTask.dispatchCallback(this.task, this.task.successCallback);
                        // The switch to label needs a label of at least four characters; a shorter
                        // or empty label keeps the current url.
                        if (!TextUtils.isEmpty(this.task.label) && this.task.label.length() >= 4) {
                            this.task.url = this.task.label;
                            this.task.logger.warn(this.task.getTag(), NativeStrings.ACFKO("") + this.task.label);
                        }
                    }
                    this.sdk.getHandler().schedule(this.task, AdKind.EVENT, this.task.delayMillis);
                    return;
                } else if (this.task.label != null && this.task.label.equals(this.task.url)) {
                    AbstractAdTask.dispatchCallback(this.task, this.task.failureCallback);
                } else {
                    AbstractAdTask.dispatchCallback(this.task, this.task.successCallback);
                }
            }
        }
        // Reached for codes 200 to 499, for -103, and for failures with no retries left. In none
        // of these cases is the task rescheduled.
        this.task.onStep(code);
    }

    @Override
    public void onResult(Object obj, int i) {
        // Zeroing priority stops any retry still pending from rescheduling after a result has
        // arrived.
        this.task.priority = 0;
        this.task.onResult(obj, i);
    }
}
