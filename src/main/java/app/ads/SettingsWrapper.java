/*
 * SdkMarker implementation that only holds a RequestRunnable reference.
 */
package app.ads;

class SettingsWrapper implements SdkMarker {
    final RequestRunnable source;

    SettingsWrapper(RequestRunnable source) {
        this.source = source;
    }
}
