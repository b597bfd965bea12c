/*
 * Runnable that saves a map into the controller's metadata store, then reloads the adapter from
 * that store; any exception is rethrown as a RuntimeException.
 */
package app.ads;

import java.util.Map;

class CacheSaveTask implements Runnable {
    final AdController2 host;
    final Map params;

    CacheSaveTask(AdController2 controller2, Map params) {
        host = controller2;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            host.metadataStore.saveCache(params);
            host.adapter.loadInto(host.metadataStore, host.env, null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
