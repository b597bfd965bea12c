/*
 * Builds a white horizontal toolbar with three parts: a close button, a title area that takes the
 * remaining width, and a browser button. A close click is passed to the registered
 * ToolbarListener. A browser click starts an activity for the URL stored by setUrl. At
 * construction, the package manager is asked which activities can handle browserUri; this decides
 * whether the browser button is hidden or which icon it shows. Until setUrl receives a usable
 * value, clicking the browser button does nothing.
 */
package com.facebook.ads.internal.view.toolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.internal.util.image.AssetLoader;
import com.facebook.ads.internal.util.image.ImageAsset;

import app.delegate.NativeStrings;

import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class BrowserToolbar extends LinearLayout {
    /**
     * Parsed once when the class loads; setupDefaultNativeBrowser uses it to ask which activities
     * can handle a browser intent.
     */
    private static final Uri browserUri = Uri.parse(NativeStrings.decode(""));
    /**
     * Black at alpha 34 of 255, about a 13% dark overlay, shown while a button is held down.
     */
    private static final int pressedColor = Color.argb(34, 0, 0, 0);
    /**
     * Light grey, applied in setUrl with SRC_IN so the icon keeps its shape but loses its own
     * colours while disabled.
     */
    private static final int disabledColor = Color.rgb(224, 224, 224);

    /**
     * Shared by both buttons; returning false leaves the touch unconsumed so each button's click
     * listener still runs.
     */
    private static final OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setBackgroundColor(pressedColor);
                    break;

                case MotionEvent.ACTION_UP:
                    view.setBackgroundColor(Color.TRANSPARENT);
                    break;
            }
            return false;
        }
    };

    /**
     * Last value given to setUrl, or null before the first call, which makes the browser click a
     * no-op.
     */
    private String url;

    private ImageView closeButton;
    private TitleSubtitleView titleView;
    private ImageView browserButton;
    /**
     * May stay null; the close click checks it before calling.
     */
    private ToolbarListener listener;

    public BrowserToolbar(Context context) {
        super(context);
        initLayout(context);
    }

    // --------------------------------------------------------------------------
    // Initialization

    private void initLayout(Context context) {
        float density = getResources().getDisplayMetrics().density;

        // Converts dp to pixels: at a density of 2.0 each button is 100 px square and the padding
        // is 8 px.
        final int buttonSize = (int) (50 * density);
        final int padding = (int) (4 * density);

        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);

        /*

        [ ] [ -------------- ] [ ]

         */

        /*
        Close button.
         */
        closeButton = new ImageView(context);
        LayoutParams closeButtonLayout = new LayoutParams(buttonSize, buttonSize);
        closeButton.setScaleType(ImageView.ScaleType.CENTER);
        closeButton.setImageBitmap(AssetLoader.loadBitmap(ImageAsset.CLOSE));
        closeButton.setOnTouchListener(touchListener);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCloseClicked();
                }
            }
        });
        addView(closeButton, closeButtonLayout);

        /*
        Title/URL view.
         */
        titleView = new TitleSubtitleView(context);
        // Width 0 with weight 1 gives the title all space left over after the two fixed-size
        // buttons.
        LayoutParams titleViewLayout = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        titleViewLayout.weight = 1;
        titleView.setPadding(0, padding, 0, padding);
        addView(titleView, titleViewLayout);

        /*
        Action button.
         */
        browserButton = new ImageView(context);
        LayoutParams browserButtonLayoutParams = new LayoutParams(buttonSize, buttonSize);
        browserButton.setScaleType(ImageView.ScaleType.CENTER);
        browserButton.setOnTouchListener(touchListener);
        browserButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips a null or empty URL and one equal to a decoded sentinel, the same values
                // setUrl treats as disabled.
                if (!TextUtils.isEmpty(url)) {
                    if (NativeStrings.decode("").equals(url)) {
                        return;
                    }
                    Intent intent = new Intent(NativeStrings.decode(""), Uri.parse(url));
                    // The view's context need not be an activity, and starting an activity from a
                    // non-activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            }
        });
        addView(browserButton, browserButtonLayoutParams);

        // Must run after browserButton is created, because it sets that button's icon or hides it.
        setupDefaultNativeBrowser(context);
    }

    private void setupDefaultNativeBrowser(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent browserIntent = new Intent(NativeStrings.decode(""), browserUri);
        final List<ResolveInfo> intentActivities = packageManager.queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // With no activity able to handle the intent, the button is removed from the layout and
        // its bitmap released.
        if (intentActivities.size() == 0) {
            browserButton.setVisibility(GONE);
            browserButton.setImageBitmap(null);
        } else {
            boolean defaultBrowserIsNative = false;
            // The native icon is chosen only when exactly one activity resolves and its package
            // equals a decoded name; with two or more matches the generic icon is used.
            if (intentActivities.size() == 1) {
                defaultBrowserIsNative = NativeStrings.decode("").equals(intentActivities.get(0).activityInfo.packageName);
            }

            final ImageAsset icon = defaultBrowserIsNative ? ImageAsset.NATIVE_BROWSER : ImageAsset.BROWSER;
            browserButton.setImageBitmap(AssetLoader.loadBitmap(icon));
        }
    }

    // --------------------------------------------------------------------------

    public void setListener(ToolbarListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setTitle(title);
    }

    /**
     * Also serves to clear the URL: null, empty or the decoded sentinel hides the subtitle and
     * disables and greys the button, while any other value shows it and restores the icon's
     * colours.
     */
    public void setUrl(String url) {
        this.url = url;

        if (!TextUtils.isEmpty(url) &&
                !NativeStrings.decode("").equals(url)) {
            titleView.setSubtitle(url);
            browserButton.setEnabled(true);
            browserButton.setColorFilter(null);
        } else {
            titleView.setSubtitle(null);
            browserButton.setEnabled(false);
            browserButton.setColorFilter(new PorterDuffColorFilter(disabledColor, PorterDuff.Mode.SRC_IN));
        }
    }

    // --------------------------------------------------------------------------

    public interface ToolbarListener {
        /**
         * Implemented by whoever owns the toolbar to react when the close button is clicked.
         */
        public void onCloseClicked();
    }
}
