/*
 * Runnable that turns on WebView contents debugging when run; the setting is static and applies to
 * every WebView in the process.
 */
package app.ads;

import android.webkit.WebView;

class EnableWebDebugTask implements Runnable {
    final SettingsHost host;

    EnableWebDebugTask(SettingsHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
