/*
 * Reads the owner's playbackListener when run rather than when built, so a listener set or cleared
 * in between is honoured.
 */
package app.ads;

import app.delegate.NativeStrings;

/**
 * Passes the response to the owner's load listener, if one is set.
 */
class CallbackRunnable implements Runnable {
    final AdController owner;
    final AdInfo response;

    CallbackRunnable(AdController owner, AdInfo response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        // Any Throwable from the listener is caught and logged with its message, so it never
        // reaches the thread running this task.
        try {
            PlaybackListener callback = owner.playbackListener;
            if (callback != null) {
                callback.onEvent(response);
            }
        } catch (Throwable t) {
            owner.logger.logFailure(NativeStrings.getString(""), NativeStrings.getString("") + t.getMessage());
        }
    }
}
