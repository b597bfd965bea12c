/*
 * Relays a task's results back into an AdDispatcher for one callback. onResult notifies the
 * callback and then has the dispatcher deliver the response. onResultAt only notifies with the
 * index, and both retry hooks do nothing.
 */
package app.ads;

class ChainedListener implements Callback {

    final AdDispatcher dispatcher;
    final Callback callback;

    ChainedListener(AdDispatcher dispatcher, Callback callback) {
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public void onRetry(PromoStatus promo) {
    }

    @Override
    public void onRetryAt(PromoStatus promo, int index) {
    }

    @Override
    public void onResult(PromoStatus promo) {
        dispatcher.notifyListener(callback, promo, false);
        dispatcher.deliverResponse(promo, callback);
    }

    @Override
    public void onResultAt(PromoStatus promo, int index) {
        dispatcher.notifyWithIndex(callback, promo, index, false);
    }
}
