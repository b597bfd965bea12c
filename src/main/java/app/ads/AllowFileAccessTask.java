/*
 * Runnable that applies a stored file-access flag to a WebSettings when run; since allow is a
 * boxed Boolean, a null value would throw NullPointerException on unboxing.
 */
package app.ads;

import android.webkit.WebSettings;

class AllowFileAccessTask implements Runnable {
    final SettingsHost owner;
    final WebSettings settings;
    final Boolean allow;

    AllowFileAccessTask(final SettingsHost owner, final WebSettings settings, final Boolean allow) {
        this.owner = owner;
        this.settings = settings;
        this.allow = allow;
    }

    @Override
    public void run() {
        this.settings.setAllowFileAccess(allow);
    }
}
