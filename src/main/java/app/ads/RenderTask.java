/*
 * Runnable that sends one fixed playback position to the owner's playback listener, logging any
 * exception from the listener rather than propagating it.
 */
package app.ads;

import app.delegate.NativeStrings;

class RenderTask implements Runnable {
    final int position;
    final AdController owner;

    RenderTask(AdController owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        try {
            // The listener is read when the task runs, so a position posted before a listener is
            // set is dropped.
            if (owner.playbackListener != null) {
                owner.playbackListener.onProgress(position);
            }
        } catch (Throwable t) {
            owner.logger.error(NativeStrings.decode(""), NativeStrings.decode(""), t);
        }
    }
}
