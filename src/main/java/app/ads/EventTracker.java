package app.ads;

/** Hears an ad's video playback: started, and ended at a share watched. */
interface EventTracker {
    void onEvent(AdInfo adInfo);

    void onEventValue(AdInfo adInfo, double percentViewed, boolean fullyWatched);
}
