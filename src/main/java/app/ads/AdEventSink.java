package app.ads;

/** Receives a module's events from an ad network's listener. */
public interface AdEventSink {
    void onEvent(AdEvent event);

    void onEventWithMessage(AdEvent event, String message);

    void finish();
}
