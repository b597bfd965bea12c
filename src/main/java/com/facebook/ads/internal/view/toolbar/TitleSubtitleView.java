/*
 * Stacks a large black title above a smaller, half-transparent subtitle. The subtitle shows only
 * the host part of a URL, preceded by a padlock when the URL's scheme equals a decoded string.
 * Both lines start hidden, and each setter shows its line only for non-empty text, so an empty
 * line takes no height. The padlock drawable is loaded on first use and reused after that.
 */
package com.facebook.ads.internal.view.toolbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.internal.util.image.AssetLoader;
import com.facebook.ads.internal.util.image.ImageAsset;

import app.delegate.NativeStrings;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class TitleSubtitleView extends LinearLayout {
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Filled by getPadlockDrawable; null until a matching scheme first needs it.
     */
    private Drawable padlockDrawable;

    public TitleSubtitleView(Context context) {
        super(context);
        initViews();
    }

    // --------------------------------------------------------------------------
    // Initialization

    private void initViews() {
        final float density = getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);

        titleView = new TextView(getContext());
        LayoutParams titleViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        // Stays hidden until setTitle receives non-empty text.
        titleView.setVisibility(GONE);
        addView(titleView, titleViewLayoutParams);

        subtitleView = new TextView(getContext());
        LayoutParams subtitleViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Half opacity makes the host look secondary to the title.
        subtitleView.setAlpha(0.5f);
        subtitleView.setTextColor(Color.BLACK);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        // Leaves a 5 dp gap between the padlock and the host text.
        subtitleView.setCompoundDrawablePadding((int) (5 * density));
        subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        subtitleView.setSingleLine(true);
        subtitleView.setVisibility(GONE);
        addView(subtitleView, subtitleViewLayoutParams);
    }

    private Drawable getPadlockDrawable() {
        // Loads once; URLs with other schemes never trigger loading.
        if (padlockDrawable == null) {
            padlockDrawable = AssetLoader.loadDrawable(getContext(), ImageAsset.PADLOCK);
        }
        return padlockDrawable;
    }

    // --------------------------------------------------------------------------

    public void setSubtitle(String subtitle) {
        if (TextUtils.isEmpty(subtitle)) {
            subtitleView.setText(null);
            subtitleView.setVisibility(GONE);
        } else {
            Uri uri = Uri.parse(subtitle);
            // Other schemes pass null, which also removes a padlock left by an earlier call.
            Drawable lock = NativeStrings.decode("").equals(uri.getScheme()) ? getPadlockDrawable() : null;

            // Only the host is shown, so path and query are dropped; if the string has no host,
            // getHost returns null and the line shows no text.
            subtitleView.setText(uri.getHost());
            // The relative variant places the drawable on the start side, which is the right side
            // in right-to-left layouts.
            subtitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(lock, null, null, null);
            subtitleView.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        // A null or empty title hides the line rather than showing a blank row.
        if (TextUtils.isEmpty(title)) {
            titleView.setText(null);
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }
}
