package com.my.target.ads;

import android.app.Activity;
import android.os.Bundle;

import com.my.target.core.ui.views.chrome.CustomWebView;

import app.delegate.NativeStrings;

/**
 * The SDK's own activity: opens an ad's link inside the app, in the SDK's web view (see BannerLinkOpener).
 */
public class MyTargetActivity extends Activity implements CustomWebView.CloseListener {

    private CustomWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new CustomWebView(this);
        webView.buildLayout();
        webView.setListener(this);
        setContentView(webView);
        String url = getIntent().getStringExtra(NativeStrings.decode(""));
        if (url != null) {
            webView.setUrl(url);
        }
    }

    @Override
    public void onWebViewClosed() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroyWebView();
        super.onDestroy();
    }
}
