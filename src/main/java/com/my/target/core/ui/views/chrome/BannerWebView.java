package com.my.target.core.ui.views.chrome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view of an HTML banner: runs the banner's script and tells whether the user has tapped it,
 * so that only the pages that a tap opens count as clicks.
 */
public final class BannerWebView extends WebView {
    private final ViewGestureDetector detector;
    private boolean clicked;

    @SuppressLint("SetJavaScriptEnabled")
    public BannerWebView(final Context context) {
        super(context);
        final WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        detector = new ViewGestureDetector(context, this);
        detector.setTapListener(new ViewGestureDetector.TapListener() {
            @Override
            public void onTap() {
                clicked = true;
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(final MotionEvent event) {
        detector.handleTouchEvent(event);
        return super.onTouchEvent(event);
    }

    public boolean isClicked() {
        return clicked;
    }
}
