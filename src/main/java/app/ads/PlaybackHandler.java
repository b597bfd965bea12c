package app.ads;

/** Hands a load's answer to the callers waiting on a request state (a TaskStateListener, under the name RequestManager uses). */
class PlaybackHandler extends TaskStateListener {
    PlaybackHandler(RequestManager owner, TaskState state) {
        super(owner, state);
    }
}
