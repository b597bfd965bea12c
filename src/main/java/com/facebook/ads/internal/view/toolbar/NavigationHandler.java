package com.facebook.ads.internal.view.toolbar;

import android.text.TextUtils;

import app.delegate.NativeStrings;

/**
 * Recognizes URLs with known prefixes and forwards their numeric suffix to the web view. See
 * {@link #handleUrl(String)} for more details.
 */
public class NavigationHandler {

    private final DeviceRequestBody webView;
    private boolean enabled = true;

    public NavigationHandler(DeviceRequestBody webView) {
        this.webView = webView;
    }

    /*
    Returns the non-negative number after the prefix, or -1 if there is none.
     */
    private static long parseSuffixLong(String url, String prefix) {
        final String suffix = url.substring(prefix.length());
        if (TextUtils.isEmpty(suffix)) {
            return -1L;
        }
        try {
            final Long value = Long.parseLong(suffix);
            if (value < 0) {
                return -1L;
            }
            return value;
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    /*
    Notifies the web view once if it has no history; otherwise disables further handling.
     */
    public void handleInitialLoad() {
        if (!enabled) {
            return;
        }
        if (webView.canGoBack() || webView.canGoForward()) {
            enabled = false;
            return;
        }

        webView.handleInitialLoad(NativeStrings.decode(""));
    }

    /**
     * Forwards the numeric suffix of a URL with a known prefix to the web view.
     *
     * @param url the URL of the request.
     */
    public void handleUrl(String url) {
        if (!enabled) {
            return;
        }

        if (url.startsWith(NativeStrings.decode(""))) {
            webView.onFirstMetric(parseSuffixLong(url, NativeStrings.decode("")));
            return;
        }

        if (url.startsWith(NativeStrings.decode(""))) {
            webView.onSecondMetric(parseSuffixLong(url, NativeStrings.decode("")));
            return;
        }

        if (url.startsWith(NativeStrings.decode(""))) {
            webView.onThirdMetric(parseSuffixLong(url, NativeStrings.decode("")));
            return;
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
