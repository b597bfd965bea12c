package com.facebook.ads.internal.view;

import android.content.Context;
import android.widget.FrameLayout;

/** Layout whose width stays between a minimum and a maximum. */
public class WidthBoundedLayout extends FrameLayout {
    private int minWidth;
    private int maxWidth = Integer.MAX_VALUE;

    public WidthBoundedLayout(Context context) {
        super(context);
    }

    public void setMinWidth(int minWidth) {
        this.minWidth = minWidth;
        requestLayout();
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = Math.max(minWidth, Math.min(maxWidth, MeasureSpec.getSize(widthMeasureSpec)));
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
