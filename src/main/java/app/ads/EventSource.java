package app.ads;

/** Where an ad spec comes from. */
enum EventSource {
    PRIMARY, SECONDARY, INTERNAL, EXTERNAL
}
