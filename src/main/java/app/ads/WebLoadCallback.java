/*
 * Load listener holding the request's loader, uri, options and config. Each onMessage call posts a
 * task built from this callback to the host's main handler: LoadSuccessTask without a code and
 * StartTask with one. The message and code are not passed on.
 */
package app.ads;

import android.net.Uri;

class WebLoadCallback implements AdLoadListener {
    final RequestManager host;
    final AdController loader;
    final Uri uri;
    final StyleProperties options;
    final AdConfig listener;

    WebLoadCallback(RequestManager host, AdController loader, Uri uri, StyleProperties options, AdConfig listener) {
        this.host = host;
        this.loader = loader;
        this.uri = uri;
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onMessage(String message) {
        host.mainHandler.post(new LoadSuccessTask(this));
    }

    @Override
    public void onMessage(String message, int code) {
        host.mainHandler.post(new StartTask(this));
    }
}
