/*
 * Applies a stored on/off choice to a WebView's built-in zoom controls when run; the flag is
 * unboxed, so it must be non-null.
 */
package app.ads;

import android.webkit.WebSettings;

class ZoomControlsRunnable implements Runnable {
  final SettingsHost host;
  final WebSettings settings;
  final Boolean shouldEnable;

  ZoomControlsRunnable(SettingsHost owner, WebSettings websettings, Boolean enable) {
    host = owner;
    settings = websettings;
    shouldEnable = enable;
  }

  @Override
  public void run() {
    settings.setBuiltInZoomControls(shouldEnable.booleanValue());
  }
}
