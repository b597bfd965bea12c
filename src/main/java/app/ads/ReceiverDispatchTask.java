/*
 * Runnable that delivers one AdInfo event to the controller's EventCallback; any Throwable from
 * the callback is logged through the controller's logger instead of escaping run.
 */
package app.ads;

import app.delegate.NativeStrings;

class ReceiverDispatchTask implements Runnable {
    final AdController owner;
    private final AdInfo event;

    public ReceiverDispatchTask(AdController controller, AdInfo event) {
        this.owner = controller;
        this.event = event;
    }

    public void run() {
        // Read at run time, not at construction; a null listener or a null event skips delivery.
        EventCallback receiver = this.owner.eventListener;
        if (receiver != null && this.event != null) {
            try {
                receiver.onEvent(this.event);
            } catch (Throwable t) {
                this.owner.logger
                        .error(NativeStrings.ACFKO(""),
                                NativeStrings.ACFKO(""),
                                t);
            }
        }

    }
}
