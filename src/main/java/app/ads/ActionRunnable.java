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
        if (this.event.equals(bd.o6PqCb(this.controller))) {
            bd.vUzJPc(this.controller);
        } else if (this.event.equals(bd.gfFW6(this.controller))) {
            bd.lGJQuL(this.controller);
        }
    }
}
