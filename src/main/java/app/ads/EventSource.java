package app.ads;

/** Where an ad spec comes from. */
enum EventSource {
    PRIMARY, SECONDARY;

    // The names the ad service (RequestManager) gives the same two sources: its settings keys are the ones
    // that StartupTask reads for PRIMARY and SECONDARY.
    static final EventSource INTERNAL = PRIMARY;
    static final EventSource EXTERNAL = SECONDARY;
}
