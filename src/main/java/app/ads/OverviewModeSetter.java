/*
 * Runnable that calls setLoadWithOverviewMode with the stored flag when run. The Boolean is
 * unboxed at that point, so it must be non-null.
 */
package app.ads;

import android.webkit.WebSettings;

class OverviewModeSetter implements Runnable {

    final SettingsHost host;
    final WebSettings settings;
    final Boolean enabled;

    OverviewModeSetter(SettingsHost host, WebSettings settings, Boolean enabled) {
        this.host = host;
        this.settings = settings;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        settings.setLoadWithOverviewMode(enabled);
    }
}
