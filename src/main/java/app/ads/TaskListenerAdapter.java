package app.ads;

import app.delegate.NativeStrings;

class TaskListenerAdapter implements Callback {
    final AbstractDispatcher owner;

    TaskListenerAdapter(AbstractDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onRetry(PromoStatus item) {
        owner.complete((AdItem) item);
    }

    /**
     * Logs the given code and completes the dispatch with the item.
     */
    @Override
    public void onRetryAt(PromoStatus item, int retryCount) {
        owner.logger.e(NativeStrings.decode(""), NativeStrings.decode("") + retryCount);
        owner.complete((AdItem) item);
    }

    /**
     * Completes the dispatch unless the item's message is a valid string.
     */
    @Override
    public void onResult(PromoStatus result) {
        if (!AppUtils.isValidString(result.getMessage())) {
            owner.complete((AdItem) result);
        }
    }

    /**
     * Fails the dispatch with the given code.
     */
    @Override
    public void onResultAt(PromoStatus lastResult, int retryCount) {
        owner.fail(AdObject.FAILED, retryCount);

    }

}
