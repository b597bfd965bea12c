/*
 * Runnable that applies a captured WebSettings.PluginState to a WebSettings instance when it runs,
 * so the call can be deferred or posted to another thread.
 */
package app.ads;

import android.webkit.WebSettings;

class PluginStateSetter implements Runnable {
    final WebSettings settings;
    final WebSettings.PluginState state;
    final SettingsHost host;

    PluginStateSetter(SettingsHost host, WebSettings settings, WebSettings.PluginState state) {
        this.host = host;
        this.settings = settings;
        this.state = state;
    }

    @Override
    public void run() {
        this.settings.setPluginState(this.state);
    }
}
