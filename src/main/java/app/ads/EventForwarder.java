package app.ads;

class EventForwarder implements EventListener {
    final AdController owner;

    EventForwarder(AdController owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(AdRequestInfo event) {
        if (this.owner.eventListener != null) {
            this.owner.eventListener.onEvent(event);
        }
    }

    @Override
    public void onEventValue(AdRequestInfo event, double value, boolean flag) {
        if (this.owner.eventListener != null) {
            this.owner.eventListener.onEventValue(event,value, flag);
        }
    }
}
