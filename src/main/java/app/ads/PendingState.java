/*
 * Groups a JsonConfig with its PlaybackListener and a cancellation flag that starts false and can
 * be flipped atomically across threads.
 */
package app.ads;

import java.util.concurrent.atomic.AtomicBoolean;

class PendingState {
    final PlaybackListener resultHandler;
    final JsonConfig context;
    final AtomicBoolean cancelled;

    PendingState(JsonConfig context, PlaybackListener resultHandler) {
        this.resultHandler = resultHandler;
        this.context = context;
        this.cancelled = new AtomicBoolean();
    }
}
