/*
 * Event callback that, on any event, passes the config held since construction to the dispatcher's
 * trackSecondEvent. The event's info argument is not read.
 */
package app.ads;

class ListenerBridge implements EventCallback {
    final AdEventDispatcher target;
    final JsonConfig config;

    ListenerBridge(AdEventDispatcher target, JsonConfig config) {
        this.target = target;
        this.config = config;
    }

    /**
     * Applies the held config to the target.
     */
    @Override
    public void onEvent(AdInfo success) {
        target.trackSecondEvent(config);
    }
}
