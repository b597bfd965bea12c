/*
 * When run, copies a captured flag into the given WebSettings' setting that allows universal
 * access from file URLs; the host reference is stored but not read here.
 */
package app.ads;

import android.webkit.WebSettings;

class UniversalAccessSetter implements Runnable {
    final SettingsHost host;
    final WebSettings settings;
    final Boolean allow;

    UniversalAccessSetter(final SettingsHost host, final WebSettings settings, final Boolean allow) {
        this.host = host;
        this.settings = settings;
        this.allow = allow;
    }

    @Override
    public void run() {
        // allow is a Boolean that is unboxed for this call, so a null value throws
        // NullPointerException.
        settings.setAllowUniversalAccessFromFileURLs(allow);
    }

}
