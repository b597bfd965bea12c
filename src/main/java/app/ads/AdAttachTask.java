package app.ads;

/** Gives a new ad view's web view its first (empty) page. */
class AdAttachTask implements Runnable {
    final AdController controller;

    AdAttachTask(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.webHost != null) {
            new PageLoader(controller.webHost).run();
        }
    }
}
