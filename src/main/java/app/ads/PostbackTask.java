/*
 * Task that gives up on one pending ad request. It logs the request's context, resets the adapter
 * for interstitial placements or releases it otherwise, then reports code -5101 through the
 * owner's fire-once callback.
 */
package app.ads;

import app.delegate.NativeStrings;

class PostbackTask extends AdTask {
    final AdController2 owner;
    private final PendingState request;

    PostbackTask(AdController2 owner, PendingState request) {
        super(NativeStrings.decode(""), owner.env);
        this.owner = owner;
        // A null request is rejected here, after the superclass constructor has already run.
        if (request == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        this.request = request;
    }

    @Override
    public void run() {
        logger.error(tag, NativeStrings.decode("") + request.context + NativeStrings.decode(""));
        AdLoader2 mAdapter = owner.getAdapter();
        if (request.context.getPlacement().equals(AdType.INTERSTITIAL)) {
            mAdapter.reset();
        } else {
            mAdapter.release();
        }
        owner.fireCallbackOnce(-5101, request);
    }

}
