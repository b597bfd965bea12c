/*
 * Passes each event and event value to whichever EventTracker the session holds at the moment of
 * the call. The tracker is looked up on every call, so a listener set later is still reached, and
 * calls are dropped while none is set.
 */
package app.ads;

class SessionEventForwarder implements EventTracker {

    final AdDialog dialog;
    final AdSession session;

    SessionEventForwarder(AdDialog dialog, AdSession session) {
        this.dialog = dialog;
        this.session = session;
    }

    @Override
    public void onEvent(AdInfo adInfo) {
        EventTracker tracker = session.getEventListener();
        if (tracker != null) {
            tracker.onEvent(adInfo);
        }
    }

    @Override
    public void onEventValue(AdInfo adInfo, double value, boolean cancelable) {
        EventTracker tracker = session.getEventListener();
        if (tracker != null) {
            tracker.onEventValue(adInfo, value, cancelable);
        }
    }
}
