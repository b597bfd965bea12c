package app.ads;

class ListenerBridge implements EventCallback {
    final ConfigApplier target;
    final JsonConfig config;

    ListenerBridge(ConfigApplier target, JsonConfig config) {
        this.target = target;
        this.config = config;
    }

    /**
     * Applies the held config to the target.
     */
    @Override
    public void onEvent(AdInfo success) {
        target.apply(config);
    }
}
