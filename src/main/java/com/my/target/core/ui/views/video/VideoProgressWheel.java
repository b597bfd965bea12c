/*
 * Draws a white ring that fills clockwise from the top as progress nears max, with a digit centred
 * inside. Each setter stores its value and invalidates, so the next draw uses it.
 */
package com.my.target.core.ui.views.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A countdown wheel: an arc for the played share of the video and the seconds left in its middle.
 */
public class VideoProgressWheel extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Starting at 1 keeps the sweep computable before setMax is called.
     */
    private float max = 1;
    private float progress;
    private int digit;

    public VideoProgressWheel(Context context) {
        super(context);
        arcPaint.setColor(Color.WHITE);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setDigit(int digit) {
        this.digit = digit;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the ring's stroke inside the view's edges.
        float inset = arcPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // The sweep is 360 × progress / max degrees, starting at -90, which is twelve o'clock. For
        // example, progress 5 of max 20 gives 90 degrees, a quarter ring ending at three o'clock.
        // A max of zero or less draws no arc.
        canvas.drawArc(bounds, -90, max > 0 ? 360 * progress / max : 0, false, arcPaint);
        textPaint.setTextSize(getHeight() / 2f);
        // The text size is half the height, and the baseline sits at (height + 0.7 × size) / 2.
        // For example, a 100 px view gives size 50 and baseline 67.5, which centres the digits
        // roughly.
        canvas.drawText(String.valueOf(digit), getWidth() / 2f, (getHeight() + textPaint.getTextSize() * 0.7f) / 2f, textPaint);
    }
}
