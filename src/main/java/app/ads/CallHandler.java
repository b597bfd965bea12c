package app.ads;

/** A mediation adapter's state as the network status report gives it. */
enum CallHandler {
    READY, LOADING, UNAVAILABLE
}
