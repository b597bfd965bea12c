/*
 * One reported ad event: its EventType and, when given, the AdNetwork; the one-argument
 * constructor leaves network null, so getNetwork callers must allow null.
 */
package us.telmemex.sdk.model;

import us.telmemex.sdk.ads.AdNetwork;

public final class AdEvent {

    private final EventType type;
    private final AdNetwork network;

    public AdEvent(EventType type, AdNetwork network) {
        this.type = type;
        this.network = network;
    }

    public AdEvent(EventType type) {
        this(type, null);
    }

    public EventType getType() {
        return type;
    }

    public AdNetwork getNetwork() {
        return network;
    }
}
