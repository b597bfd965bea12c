/*
 * Stacks a full-size CacheImageView and a centred, initially hidden ProgressBar on a light grey
 * frame. Callers fill the image and toggle the bar through the getters. Once given the media's
 * size, the view derives its height from the width it is offered, so the frame keeps the media's
 * proportions even while empty.
 */
package com.my.target.nativeads.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.my.target.core.ui.views.CacheImageView;

/**
 * The media of an ad (its image), kept at the image's proportions, with a progress bar while it loads.
 */
public class MediaAdView extends FrameLayout {

    private final CacheImageView imageView;
    private final ProgressBar progressBar;
    private int placeholderWidth;
    private int placeholderHeight;

    public MediaAdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        imageView = new CacheImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public CacheImageView getImageView() {
        return imageView;
    }

    public ProgressBar getProgressBarView() {
        return progressBar;
    }

    /** The size of the media, so that the view keeps its proportions before the image is there. */
    public void setPlaceHolderDimension(int width, int height) {
        this.placeholderWidth = width;
        this.placeholderHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Applies only when both placeholder sizes and the offered width are positive and the
        // parent does not fix the height. An exact height from the parent wins, and before
        // setPlaceHolderDimension the view measures by FrameLayout's own rules.
        if (placeholderWidth > 0 && placeholderHeight > 0 && width > 0
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Integer arithmetic, truncated toward zero. For example, a placeholder of 1200 by 628
            // and a width of 600 give 600 × 628 / 1200 = 314 px.
            int height = width * placeholderHeight / placeholderWidth;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
