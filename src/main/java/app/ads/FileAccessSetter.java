/*
 * Runnable holding a WebSettings and a Boolean; when run, it sets whether pages loaded from file
 * URLs may access other file URLs.
 */
package app.ads;

import android.webkit.WebSettings;

class FileAccessSetter implements Runnable {
    final SettingsHost host;
    final WebSettings settings;
    final Boolean allow;

    FileAccessSetter(SettingsHost host, WebSettings settings, Boolean allow) {
        this.host = host;
        this.settings = settings;
        this.allow = allow;
    }

    @Override
    public void run() {
        // The Boolean is unboxed here, so a null flag throws NullPointerException.
        settings.setAllowFileAccessFromFileURLs(allow);
    }
}
