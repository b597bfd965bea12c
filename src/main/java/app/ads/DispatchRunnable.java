/*
 * Runnable that carries a response and, when run, reports it to the handler through onAdFailed on
 * whichever thread runs it.
 */
package app.ads;

class DispatchRunnable implements Runnable {

    final CallbackDispatcher host;
    final AdListener2 handler;
    final AdInfo response;


    DispatchRunnable(CallbackDispatcher host, AdListener2 handler, AdInfo response) {
        this.host = host;
        this.handler = handler;
        this.response = response;
    }


    @Override
    public void run() {
        handler.onAdFailed(response);
    }
}
