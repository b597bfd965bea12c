/*
 * Forwards ad failures to the controller's eventListener when one is set and ignores ready
 * notifications.
 */
package app.ads;

class CallbackAdapter implements AdStateListener {

    final AdController controller;

    CallbackAdapter(AdController controller) {
        this.controller = controller;
    }

    @Override
    public void onAdReady(AdInfo ad) {
    }

    @Override
    public void onAdFailed(AdInfo ad) {
        if (controller.eventListener != null) {
            controller.eventListener.onEvent(ad);
        }
    }
}
