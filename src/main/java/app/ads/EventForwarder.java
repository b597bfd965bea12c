/*
 * Relays event callbacks to the owner's settings object and does nothing while that field is null.
 */
package app.ads;

class EventForwarder implements EventTracker {
    final AdController owner;

    EventForwarder(AdController owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(AdInfo event) {
        // The field is read again on each call, so events that arrive before settings is assigned
        // are dropped, not queued.
        if (this.owner.settings != null) {
            this.owner.settings.onEvent(event);
        }
    }

    @Override
    public void onEventValue(AdInfo event, double value, boolean flag) {
        if (this.owner.settings != null) {
            this.owner.settings.onEventValue(event,value, flag);
        }
    }
}
