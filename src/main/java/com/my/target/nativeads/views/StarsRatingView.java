/*
 * Draws five grey circles in a row, then paints over each in amber as far as the rating covers it.
 * Clipping the amber horizontally makes a fractional rating show a partly filled mark.
 */
package com.my.target.nativeads.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * An app's rating (0 to 5) as five marks, filled as far as the rating goes.
 */
public class StarsRatingView extends View {

    private final Paint filled = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint empty = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rating;

    public StarsRatingView(Context context) {
        super(context);
        filled.setColor(0xFFFFB300);
        empty.setColor(0xFFBDBDBD);
    }

    public void setRating(float rating) {
        this.rating = rating;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 12 dp per mark, five marks wide and one mark high, but resolveSize lets the
        // parent's spec override that.
        int size = (int) (12 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size * 5, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each mark takes a square slot as wide as the view is high. The width is not read, so
        // marks past the right edge are cut off.
        float size = getHeight();
        for (int i = 0; i < 5; i++) {
            float cx = size * i + size / 2;
            canvas.drawCircle(cx, size / 2, size * 0.4f, empty);
            // Mark i is filled by rating − i, clamped to between 0 and 1. For example, rating 3.5
            // fills marks 0 to 2 fully, half of mark 3 and none of mark 4.
            float share = Math.max(0, Math.min(1, rating - i));
            if (share > 0) {
                // Saving and restoring the canvas confines the clip to this mark, so the next
                // marks are drawn unclipped.
                canvas.save();
                canvas.clipRect(size * i, 0, size * i + size * share, size);
                canvas.drawCircle(cx, size / 2, size * 0.4f, filled);
                canvas.restore();
            }
        }
    }
}
