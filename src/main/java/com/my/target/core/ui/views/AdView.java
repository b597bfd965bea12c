/*
 * Sizes a RelativeLayout for a banner by rewriting the measure specs before the normal measure. A
 * fixed size wins over the desired size, and the maximum width applies only when neither gives a
 * width. Each setter stores its value and requests a new layout, so changes take effect at the
 * next measure.
 */
package com.my.target.core.ui.views;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The frame of a banner: keeps the banner at a fixed size, or within a maximum width.
 */
public class AdView extends RelativeLayout {
    private int fixedWidth;
    private int fixedHeight;
    private int maxWidth;
    private int desiredWidth;
    private int desiredHeight;

    public AdView(Context context) {
        super(context);
    }

    public void setFixedSize(int width, int height) {
        fixedWidth = width;
        fixedHeight = height;
        requestLayout();
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    /** The size that the banner's content asks for; 0 leaves it to the layout. */
    public void setDesiredSize(int width, int height) {
        desiredWidth = width;
        desiredHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A value of 0 or below counts as unset: with a fixed size of 0 by 0 and a desired size of
        // 320 by 50, the banner is measured at exactly 320 by 50.
        int width = fixedWidth > 0 ? fixedWidth : desiredWidth;
        int height = fixedHeight > 0 ? fixedHeight : desiredHeight;
        if (width > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        } else if (maxWidth > 0 && MeasureSpec.getSize(widthMeasureSpec) > maxWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        // Height has no maximum; without a fixed or desired height, the parent's spec passes
        // through unchanged.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
