/*
 * Runnable holding a WebSettings and an Integer mode; when run, it applies that mode to the
 * mixed-content setting.
 */
package app.ads;

import android.webkit.WebSettings;

class MixedContentSetter implements Runnable {
    final SettingsHost host;
    final WebSettings settings;
    final Integer mode;

    MixedContentSetter(SettingsHost host, WebSettings settings, Integer mode) {
        this.host = host;
        this.settings = settings;
        this.mode = mode;
    }

    @Override
    public void run() {
        // The Integer is unboxed here, so a null mode throws NullPointerException.
        settings.setMixedContentMode(mode);
    }
}
