/*
 * Runnable that starts the host's loader, reading the loader field at the moment the task runs.
 */
package app.ads;

class StartTask implements Runnable {
    final WebLoadCallback host;

    StartTask(WebLoadCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        this.host.loader.start();
    }
}
