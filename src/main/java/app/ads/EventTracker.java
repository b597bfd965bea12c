package app.ads;

/** Hears an ad's video playback: started, and ended at a share watched. */
public interface EventTracker {
    void onEvent(AdInfo adInfo);

    void onEventValue(AdInfo adInfo, double percentViewed, boolean fullyWatched);
}
