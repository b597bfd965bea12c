/*
 * A Runnable that applies a stored geolocation flag to WebSettings whenever it is run.
 */
package app.ads;

import android.webkit.WebSettings;

class GeolocationEnabler implements Runnable {
	final SettingsHost host;
	final WebSettings webSettings;
	final Boolean enabled;

	GeolocationEnabler(SettingsHost host, WebSettings webSettings, Boolean enabled) {
		this.host = host;
		this.webSettings = webSettings;
		this.enabled = enabled;
	}

	@Override
	public void run() {
		// The Boolean is unboxed here, so a null enabled throws NullPointerException.
		webSettings.setGeolocationEnabled(this.enabled);
	}

}
