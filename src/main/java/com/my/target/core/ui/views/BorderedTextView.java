/*
 * Draws an outlined rectangle over a TextView after its normal drawing, with the width and colour
 * set through setBorder.
 */
package com.my.target.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * A text view with a border around it (the age restriction label).
 */
public class BorderedTextView extends TextView {
    private final Paint borderPaint = new Paint();
    private int borderWidth;

    public BorderedTextView(Context context) {
        super(context);
        // Stroke style makes the rectangle an outline rather than a filled box that would cover
        // the text.
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorder(int width, int color) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A width of 0 or below draws no border.
        if (borderWidth > 0) {
            // A stroke is centred on its path, so the rectangle is inset by half the width to keep
            // it inside the view: a width of 4 draws from 2 to the view's width minus 2.
            float half = borderWidth / 2f;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, borderPaint);
        }
    }
}
