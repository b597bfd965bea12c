package app.ads;

/** The click's tracking page answered: open the click's address (RequestManager.handleClick takes the overlay away). */
class LoadSuccessTask implements Runnable {
    final WebLoadCallback callback;

    LoadSuccessTask(WebLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.host.handleClick(callback.options, null, callback.listener, callback.loader, callback.uri);
    }
}
