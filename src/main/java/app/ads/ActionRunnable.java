/*
 * Runnable that compares a stored view event with the views returned by bd.getCloseButton and
 * bd.getSkipButton, then calls the matching static bd action.
 */
package app.ads;

import com.applovin.impl.adview.bd;

public class ActionRunnable implements Runnable {
    final ThemedView event;
    final bd controller;

    public ActionRunnable(bd controller, ThemedView event) {
        this.controller = controller;
        this.event = event;
    }

    @Override
    public void run() {
        // Close is checked before skip; an event equal to neither view does nothing.
        if (this.event.equals(bd.getCloseButton(this.controller))) {
            bd.closeOrAsk(this.controller);
        } else if (this.event.equals(bd.getSkipButton(this.controller))) {
            bd.skipVideo(this.controller);
        }
    }
}
