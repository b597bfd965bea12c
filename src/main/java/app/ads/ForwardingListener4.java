package app.ads;

/** Hands the interstitial's video playback events on to the ad view's playback listener. */
class ForwardingListener4 implements EventTracker {
    final AdController controller;

    ForwardingListener4(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onEvent(AdInfo adInfo) {
        if (controller.settings != null) {
            controller.settings.onEvent(adInfo);
        }
    }

    @Override
    public void onEventValue(AdInfo adInfo, double percentViewed, boolean fullyWatched) {
        if (controller.settings != null) {
            controller.settings.onEventValue(adInfo, percentViewed, fullyWatched);
        }
    }
}
