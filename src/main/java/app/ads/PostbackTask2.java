/*
 * Runnable that passes the controller's current ad and placement to its web host after applying
 * the ad's size, and logs a warning instead when there is no web host.
 */
package app.ads;

import app.delegate.NativeStrings;

class PostbackTask2 implements Runnable {
    final AdController context;

    PostbackTask2(AdController context) {
        this.context = context;
    }

    @Override
    public void run() {
        // With no current ad nothing is logged or delivered.
        if (this.context.currentAd != null) {
            if (this.context.webHost != null) {
                this.context.logger.debug(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + this.context.currentAd.getDuration() + NativeStrings.ACFKO("") + this.context.placement + NativeStrings.ACFKO(""));
                // The size is applied before the host's onResult call.
                AdController.applyAdSize(this.context.webHost, this.context.currentAd.getAd());
                this.context.webHost.onResult(this.context.currentAd, this.context.placement);
                return;
            }
            this.context.tracker.getLogger().warn(NativeStrings.ACFKO(""), NativeStrings.ACFKO("") + this.context.currentAd.getDuration() + NativeStrings.ACFKO(""));
        }
    }
}
