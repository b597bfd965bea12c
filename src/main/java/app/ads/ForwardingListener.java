package app.ads;

/** A mediated ad's display listener: its showing is tracked as the ad's first event. */
class ForwardingListener implements AdListener2 {
    final AdEventDispatcher dispatcher;
    final JsonConfig config;

    ForwardingListener(AdEventDispatcher dispatcher, JsonConfig config) {
        this.dispatcher = dispatcher;
        this.config = config;
    }

    @Override
    public void onAdReady(AdInfo ad) {
        dispatcher.trackFirstEvent(config);
    }

    @Override
    public void onAdFailed(AdInfo ad) {
    }
}
