/*
 * Passes each ad event received as an EventCallback on to the controller's event listener, or
 * drops it when none is set.
 */
package app.ads;

class ForwardingListener5 implements EventCallback {
    final AdController controller;

    /**
     * Keeps the controller rather than its listener, so the listener is looked up again for each
     * event and can be set or replaced after construction.
     */
    ForwardingListener5(AdController ctrl) {
        this.controller = ctrl;
    }

    @Override
    public void onEvent(final AdInfo result) {
        // With no listener registered, the event is silently discarded.
        if (controller.eventListener != null) {
            controller.eventListener.onEvent(result);
        }
    }
}
