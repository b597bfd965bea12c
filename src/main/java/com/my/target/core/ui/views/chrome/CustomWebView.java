/*
 * Builds an in-app browser as a vertical layout: a header with a close button, a page title and
 * host line, and an open-externally button, then a thin progress bar or divider, then a WebView.
 * The constructor only creates the child views, so buildLayout must run once afterwards to size,
 * style, wire and add them. WebView callbacks update the shared title, url text and progress
 * views, and links that are not http or https go to other apps through intents. The close button
 * only notifies the CloseListener given to setListener. The open button sends the current page url
 * out in an intent, and destroyWebView detaches the callbacks and destroys the WebView.
 */
package com.my.target.core.ui.views.chrome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.target.core.Logger;
import com.my.target.core.utils.ViewUtils;

import delegate.StringDecoder;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The CustomWebView is an in-app browser view.
 * Its header holds 2 buttons:
 * 1 CloseButton for closing the browser
 * 1 OpenInBrowserButton for opening the url in the default browser
 * <p>
 */
public class CustomWebView extends LinearLayout {

    /**
     * Generated ids let the RelativeLayout rules in buildLayout place the title between the two
     * button containers. Being static, every instance shares the same two ids.
     */
    public static final int closeContainerId = ViewUtils.generateViewId();

    public static final int openContainerId = ViewUtils.generateViewId();

    // ====================== Private field ======================= //

    // Actionbar in browser
    @NonNull
    private final RelativeLayout headerLayout;
    /**
     * Content area, created in the constructor and configured in buildLayout; destroyWebView must
     * be the last call made on it.
     */
    @NonNull
    private final WebView webView;
    @NonNull
    private final ImageButton closeButton;
    /**
     * Converts dip values to pixels for this context's display, for the header fallback, stroke,
     * padding and progress bar height.
     */
    @NonNull
    private final ViewUtils converter;
    @NonNull
    private final LinearLayout titleLayout;
    /**
     * Second header line, holding the scheme and host from extractBaseUrl rather than the full
     * url.
     */
    @NonNull
    private final TextView urlTextView;
    /**
     * Hidden in buildLayout and made visible the first time a page title arrives.
     */
    @NonNull
    private final TextView titleTextView;
    @NonNull
    private final FrameLayout closeContainer;
    @NonNull
    private final FrameLayout openContainer;
    @NonNull
    private final ImageButton openButton;
    /**
     * Horizontal bar two dip high below the header; onProgressChanged shows it only while a page
     * is loading.
     */
    @NonNull
    private final ProgressBar progressBar;
    /**
     * One-pixel line that takes the progress bar's place once loading finishes, so exactly one of
     * the two is visible under the header.
     */
    @NonNull
    private final View divider;

    /**
     * Stays null until setListener is called; a close tap with no listener does nothing.
     */
    @Nullable
    private CloseListener closeListener;

    // ====================== Public constructor ======================= //

    public CustomWebView(@NonNull Context context) {
        // Only creates the views. Nothing is attached or styled until buildLayout runs, so a view
        // that is never built shows nothing.
        super(context);

        headerLayout = new RelativeLayout(context);
        webView = new WebView(context);
        closeButton = new ImageButton(context);
        titleLayout = new LinearLayout(context);
        urlTextView = new TextView(context);
        titleTextView = new TextView(context);
        closeContainer = new FrameLayout(context);
        openContainer = new FrameLayout(context);
        openButton = new ImageButton(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        divider = new View(context);
        converter = new ViewUtils(context);

    }


    // ======================= Build Layout for InAppBrowser ======================== //

    public final void buildLayout() {

        // Contains the header, seperator and WebView
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        // Header Layout for close, open, url and title
        TypedValue typedValue = new TypedValue();

        // Set default height
        int headerHeight = converter.dipToPx(50);

        // Uses the theme's action bar height when the attribute resolves. Otherwise the 50 dip
        // default stays, so the header matches the app's own bar where one is defined.
        if (getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {

            // Converts the resolved dimension to pixels for this display, e.g. 56dp at density 2.0
            // gives 112px.
            headerHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());

        }

        LayoutParams headerLayParams = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        headerLayout.setLayoutParams(headerLayParams);


        // Close button container
        LayoutParams closeContainerLayParams = new LinearLayout.LayoutParams(headerHeight, headerHeight);
        // Both button containers are square with a side equal to the header height, so the
        // header's touch targets fill its full height.
        closeContainer.setLayoutParams(closeContainerLayParams);
        closeContainer.setId(closeContainerId);

        FrameLayout.LayoutParams closeButtonLayParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        closeButtonLayParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        closeButton.setLayoutParams(closeButtonLayParams);

        // Draw the close cross
        int closeIconSize = headerHeight / 4;
        // Close cross: the icon is a quarter of the header height, e.g. a 112px header gives a
        // 28px bitmap, and two diagonal gray strokes two dip wide are drawn corner to corner.
        int strokeWidth = converter.dipToPx(2);
        Bitmap closeBitmap = Bitmap.createBitmap(closeIconSize, closeIconSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(closeBitmap);
        Paint paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStyle(Paint.Style.STROKE);
        float size = closeIconSize;
        canvas.drawLine(0, 0, size, size, paint);
        canvas.drawLine(0, size, size, 0, paint);
        closeButton.setImageBitmap(closeBitmap);
        closeButton.setContentDescription(StringDecoder.decode(""));
        closeButton.setOnClickListener(closeClickListener);

        // Open button container
        RelativeLayout.LayoutParams openContainerLayParams = new
                RelativeLayout.LayoutParams(headerHeight, headerHeight);
        // From SDK 18 the open button aligns to the parent's end, which follows layout direction;
        // older versions use the fixed right edge.
        if (ViewUtils.isSdkAtLeast(18)) {
            openContainerLayParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            openContainerLayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        openContainer.setLayoutParams(openContainerLayParams);
        openContainer.setId(openContainerId);

        FrameLayout.LayoutParams openButtonLayParams = new
                FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        openButtonLayParams.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        openButton.setLayoutParams(openButtonLayParams);

        String icon = StringDecoder.decode("");

        // The icon string is Base64-decoded and then turned into a bitmap by BitmapFactory.
        byte[] decodedString = Base64.decode(icon, Base64.DEFAULT);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Treats the icon as drawn for 640 dpi, four times medium density, and lets BitmapFactory
        // scale it to the device. On a 320 dpi screen it comes out at half its pixel size.
        options.inDensity = DisplayMetrics.DENSITY_MEDIUM * 4;
        options.inTargetDensity = getContext().getResources().getDisplayMetrics().densityDpi;
        Bitmap decodeByteArray = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length, options);
        openButton.setImageBitmap(decodeByteArray);
        openButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        openButton.setContentDescription(StringDecoder.decode(""));
        openButton.setOnClickListener(openClickListener);

        // Styles: Open and close Buttons Backgrounds
        ViewUtils.setColorBackground(closeButton, Color.TRANSPARENT, Color.LTGRAY);
        ViewUtils.setColorBackground(openButton, Color.TRANSPARENT, Color.LTGRAY);

        // Title container
        RelativeLayout.LayoutParams titleLayParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The title block is centered vertically and stretched between the close and open
        // containers by their ids, so long text is ellipsized instead of running under the
        // buttons.
        titleLayParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        titleLayParams.addRule(RelativeLayout.RIGHT_OF, closeContainerId);
        titleLayParams.addRule(RelativeLayout.LEFT_OF, openContainerId);
        titleLayout.setLayoutParams(titleLayParams);
        titleLayout.setOrientation(LinearLayout.VERTICAL);
        titleLayout.setPadding(converter.dipToPx(4), converter.dipToPx(4), converter.dipToPx(4),
                converter.dipToPx(4));

        // Text fields

        LayoutParams titleTextLayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        // Height 0 with weight 1 lets the title and url lines share the title block's height.
        titleTextLayParams.weight = 1;
        titleTextView.setVisibility(GONE);
        titleTextView.setLayoutParams(titleTextLayParams);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleTextView.setSingleLine();
        titleTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        LayoutParams urlTextLayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        urlTextLayParams.weight = 1;
        urlTextView.setLayoutParams(urlTextLayParams);
        urlTextView.setSingleLine();
        urlTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        urlTextView.setEllipsize(TextUtils.TruncateAt.MIDDLE);

        // WebView
        LayoutParams webViewLayParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        webView.setLayoutParams(webViewLayParams);

        // Configure
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays enabled while the on-screen zoom buttons are hidden. That setter only
        // exists from Honeycomb onward.
        if (ViewUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            webView.getSettings().setDisplayZoomControls(false);
        }

        // Set listeners
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        // ProgressBar
        final ColorDrawable progressColor = new ColorDrawable(0xFF03A9F4);
        // The ProgressBar sets the clip level from its progress, so the blue fill grows from the
        // left edge as loading advances.
        final ClipDrawable progressClip = new ClipDrawable(progressColor, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        final ColorDrawable progressBackgroundColor = new ColorDrawable(0xFFE1F5FE);

        // Set styles
        final LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();

        // Assumes the horizontal style's progress drawable is a LayerDrawable and swaps only its
        // background and progress layers.
        progressDrawable.setDrawableByLayerId(android.R.id.background, progressBackgroundColor);
        progressDrawable.setDrawableByLayerId(android.R.id.progress, progressClip);

        progressBar.setProgressDrawable(progressDrawable);

        LayoutParams progressBarLayParams = new LayoutParams(LayoutParams.MATCH_PARENT, converter.dipToPx(2));
        progressBar.setLayoutParams(progressBarLayParams);
        progressBar.setProgress(0);

        // Build CustomWebView Hierachy
        titleLayout.addView(titleTextView);
        titleLayout.addView(urlTextView);

        // Location of OpenButton and CloseButton in the layout
        closeContainer.addView(closeButton);
        openContainer.addView(openButton);
        // The header is a RelativeLayout, so the title's RIGHT_OF and LEFT_OF rules work only once
        // both containers with those ids are its children.
        headerLayout.addView(closeContainer);
        headerLayout.addView(titleLayout);
        headerLayout.addView(openContainer);

        // Children are stacked in add order: header, progress bar, divider, web view.
        addView(headerLayout);

        // Build the divider
        divider.setBackgroundColor(0xFFAAAAAA);
        RelativeLayout.LayoutParams dividerLayParams = new RelativeLayout
                .LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        // The divider starts hidden because the progress bar shows first; onProgressChanged swaps
        // them when loading ends.
        divider.setVisibility(View.GONE);

        divider.setLayoutParams(dividerLayParams);
        // Add progressbar, divider and webview to this layout
        addView(progressBar);
        addView(divider);
        addView(webView);
    }

    @NonNull
    private static String extractBaseUrl(@NonNull String url) {
        try {
            URI uri = new URI(url);
            // Keeps only the scheme and host, joined by a decoded string, so path, query and port
            // are left out of the header line. On a URISyntaxException the input url is returned
            // unchanged.
            return uri.getScheme() + StringDecoder.decode("") + uri.getHost();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return url;
        }
    }

    // ======================= Public interface ==================== //

    public interface CloseListener {
        /**
         * Implemented by the host, which decides what closing means, for example finishing the
         * screen.
         */
        void onWebViewClosed();
    }

    // ===================== Private Listener methods ==================== //

    @NonNull
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public final boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
            // Returning true stops the WebView from loading the url, so links that are not http or
            // https are only offered to other apps through ACTION_VIEW.
            if (!URLUtil.isNetworkUrl(url)) {
                // a phone, store or app link: hand it to the app that opens it
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
                    if (!(getContext() instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    // Reached when startActivity throws, for example when no installed app handles
                    // the link; the url is logged and the page stays as it was.
                    Logger.log(StringDecoder.decode("") + url);
                }
                return true;
            }
            // Update the urlTextView; the web view goes on to load the url itself
            urlTextView.setText(extractBaseUrl(url));
            // For network urls, returning false lets the WebView load the page itself after the
            // header text has been updated.
            return false;
        }
    };

    @NonNull
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public final void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Reveals the title line that buildLayout left hidden.
            titleTextView.setText(view.getTitle());
            titleTextView.setVisibility(VISIBLE);
        }

        @Override
        public final void onProgressChanged(WebView view, int progress) {

            // Any value below 100 brings the bar back if a previous load hid it. For example, 40
            // shows the bar, hides the divider and fills 40 percent.
            if (progress < 100 && progressBar.getVisibility() == GONE) {
                progressBar.setVisibility(VISIBLE);
                divider.setVisibility(GONE);
            }

            progressBar.setProgress(progress);

            // At 100 the load is done, so the bar is hidden and the divider takes its place.
            if (progress >= 100) {
                progressBar.setVisibility(GONE);
                divider.setVisibility(VISIBLE);
            }
        }
    };

    // Close the webview
    @NonNull
    private OnClickListener closeClickListener = new OnClickListener() {
        @Override
        public final void onClick(@NonNull View v) {
            // Only notifies the listener; removing or finishing the view is left to the host.
            if (closeListener != null) {
                closeListener.onWebViewClosed();
            }
        }
    };

    // Open the url in the default browser
    @NonNull
    private OnClickListener openClickListener = new OnClickListener() {
        @Override
        public final void onClick(@NonNull View v) {

            // Uses the page currently shown, which may differ from the url passed to setUrl after
            // redirects or link clicks. A null or empty url makes the tap do nothing.
            String url = webView.getUrl();

            if (!TextUtils.isEmpty(url)) {
                try {
                    // The intent action comes from StringDecoder. The same non-Activity flag rule
                    // as in shouldOverrideUrlLoading applies, and any failure is only logged.
                    Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(url));

                    if (!(getContext() instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    getContext().startActivity(intent);
                } catch (Exception e) {
                    Logger.log(StringDecoder.decode("") + url);
                }
            }
        }
    };

    // =================== Public interface methods ================= //

    /**
     * <p>
     * Set the listener for close action in the Common WebView
     * <p>
     * Param : listener
     */
    public void setListener(@Nullable CloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * <p>
     * Check if the Common WebView has a previous url loaded
     * <p>
     * Return : boolean
     */
    public final boolean canGoBack() {
        // Passes through to the WebView's history so the host can, for example, turn a back press
        // into page navigation before closing.
        return webView.canGoBack();
    }

    /**
     * <p>
     * Set the WebView to the previous loaded url
     * <p>
     * Param : method with no parameter
     */
    public final void goBack() {
        webView.goBack();
    }

    /**
     * <p>
     * Clean the memory from the WebView
     * <p>
     * Param : method with no parameter
     */
    public final void destroyWebView() {
        if (webView != null) {
            // Clears both clients before destroy, so late page callbacks can no longer reach the
            // header, title or progress views.
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
        }
    }

    /**
     * <p>
     * Set the url into the common WebView
     * Note : this method can be called several time in order to load new urls
     * <p>
     */
    public void setUrl(@NonNull String url) {
        // Can be called again to replace the page. The header shows the requested host at once,
        // before any redirect changes it through shouldOverrideUrlLoading.
        webView.loadUrl(url);
        urlTextView.setText(extractBaseUrl(url));
    }
}
