/*
 * Runnable that acts only when the controller has a container. It logs the container id and
 * placement, builds a loader from the controller's tracker and context, and attaches three
 * wrappers around the same controller. It then passes the controller's current ad and placement to
 * that loader.
 */
package app.ads;

import app.delegate.NativeStrings;

class AdLoadTask
        implements Runnable {
    final AdController controller;

    AdLoadTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Fields are read from the controller when the task runs, not when it is built; a null
        // container makes the run a silent no-op.
        if (null != this.controller.container) {
            try {
                String tag = NativeStrings.decode("");
                String msg = NativeStrings.decode("") + this.controller.container.getId() +
                        NativeStrings.decode("") + this.controller.placement +
                        NativeStrings.decode("");
                this.controller.logger.info(tag, msg);
                AdEventListener2 loader = new AdLoaderFactory().create(this.controller.tracker,
                        this.controller.context);
                loader.onShown(new CallbackAdapter(this.controller));
                loader.onReward(new EventForwarder(this.controller));
                loader.onClick(new ForwardingListener5(this.controller));
                // The three listeners are registered before this call, and any Throwable from this
                // block is swallowed.
                loader.onFailed(this.controller.currentAd, this.controller.placement);
            } catch (Throwable ignored) {
            }
        }
    }
}
