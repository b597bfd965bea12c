/*
 * Runnable that sets whether media in the held web view needs a user gesture before playing. It
 * takes the value from the style properties' isDefaultTrue at the moment it runs, not at
 * construction.
 */
package app.ads;

import android.webkit.WebSettings;

class MediaPlaybackTask implements Runnable {
    final SettingsHost webView;
    final StyleProperties settingsHolder;

    MediaPlaybackTask(SettingsHost webView, StyleProperties settingsHolder) {
        this.webView = webView;
        this.settingsHolder = settingsHolder;
    }

    @Override
    public void run() {
        boolean requireUserAction = settingsHolder.isDefaultTrue();
        WebSettings settings = webView.getSettings();
        settings.setMediaPlaybackRequiresUserGesture(requireUserAction);
    }
}
