/*
 * Draws a translucent white track across the full width and an opaque white bar over it. The bar's
 * length is progress / max of the width. The setters invalidate or relayout as needed.
 */
package com.my.target.core.ui.views.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A thin bar that shows how much of the video has played.
 */
public class VideoSeekBar extends View {

    private final Paint trackPaint = new Paint();
    private final Paint progressPaint = new Paint();
    private int max = 1;
    private int progress;
    /**
     * The bar's thickness in pixels, 2 dp by default. It is also the view's measured height.
     */
    private int height;

    public VideoSeekBar(Context context) {
        super(context);
        trackPaint.setColor(0x66FFFFFF);
        progressPaint.setColor(Color.WHITE);
        height = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setHeight(int height) {
        this.height = height;
        // Calls requestLayout rather than invalidate, because the height feeds onMeasure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever width the parent offers and ignores the height spec altogether.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), height, trackPaint);
        // The share is clamped to 1. For example, 30 of 120 gives 0.25 of the width, 150 of 120
        // fills the track, and a max of 0 leaves the bar empty.
        float share = max > 0 ? Math.min(1f, progress / (float) max) : 0;
        canvas.drawRect(0, 0, getWidth() * share, height, progressPaint);
    }
}
