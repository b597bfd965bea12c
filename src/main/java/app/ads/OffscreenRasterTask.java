/*
 * Runnable that sets a WebView's offscreen pre-raster flag when run; a null allow would fail when
 * unboxed to boolean.
 */
package app.ads;

import android.webkit.WebSettings;

class OffscreenRasterTask implements Runnable {

    final WebSettings settings;    
    final Boolean allow;
    final SettingsHost owner;

    OffscreenRasterTask(SettingsHost owner, WebSettings settings, Boolean allow) {
        this.owner = owner;
        this.settings = settings;
        this.allow = allow;

    }

    @Override
    public void run() {
        settings.setOffscreenPreRaster(allow);
    }
}
