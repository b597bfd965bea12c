package com.facebook.ads.internal.view.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

/** Web view of the in-app browser; NavigationHandler hands it the page's first load and the three load metrics. */
public class DeviceRequestBody extends WebView {
    private final RequestMetrics.Builder metrics = new RequestMetrics.Builder(DeviceRequestBody.class.getSimpleName());

    public DeviceRequestBody(Context context) {
        super(context);
    }

    public void handleInitialLoad(String url) {
        metrics.setStartTime(System.currentTimeMillis());
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }

    public void onFirstMetric(long value) {
        metrics.setRequestCount(value);
    }

    public void onSecondMetric(long value) {
        metrics.setBytesIn(value);
    }

    public void onThirdMetric(long value) {
        metrics.setEndTime(value);
    }
}
