/*
 * Runnable that applies a stored zoom-controls setting to a WebSettings, so it can be scheduled on
 * another thread.
 */
package app.ads;

import android.webkit.WebSettings;

class ZoomControlsTask implements Runnable {
    final Boolean enabled;
    final SettingsHost host;
    final WebSettings settings;

    ZoomControlsTask(SettingsHost host, WebSettings settings, Boolean enabled) {
        this.host = host;
        this.settings = settings;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Unboxing means a null enabled throws when run.
        this.settings.setDisplayZoomControls(this.enabled.booleanValue());
    }
}
