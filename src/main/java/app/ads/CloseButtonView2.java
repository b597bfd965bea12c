/*
 * Draws a round close button: a white filled circle, a black circle inset by the stroke width, and
 * a white X whose arms stop the margin away from the edges. Every dimension is a base value times
 * one scale factor, which setMode sets so the drawn size equals the requested size.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

public class CloseButtonView2 extends ThemedView {
    private float size = 30.0F;
    private float stroke = 2.0F;
    private float margin = 10.0F;
    private float thickness = 3.0F;
    private float scale = 1.0F;

    public CloseButtonView2(Tracker tracker, Context context) {
        super(tracker, context);
    }

    protected float getScaledThickness() {
        return this.thickness * this.scale;
    }

    protected float getScaledMargin() {
        return this.margin * this.scale;
    }

    protected float getRadius() {
        return this.getScaledSize() / 2.0F;
    }

    protected float getInnerRadius() {
        return this.getRadius() - this.getScaledStroke();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = this.getRadius();
        Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(-1);
        canvas.drawCircle(radius, radius, radius, outerPaint);
        Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerPaint.setColor(-16777216);
        canvas.drawCircle(radius, radius, this.getInnerRadius(), innerPaint);
        // Copying outerPaint keeps its white color and antialiasing for the cross.
        Paint crossPaint = new Paint(outerPaint);
        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setStrokeWidth(this.getScaledThickness());
        float start = this.getScaledMargin();
        float end = this.getScaledSize() - start;
        canvas.drawLine(start, start, end, end, crossPaint);
        canvas.drawLine(start, end, end, start, crossPaint);
    }

    protected float getScaledStroke() {
        return this.stroke * this.scale;
    }

    protected float getScaledSize() {
        return this.size * this.scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void setMode(int targetSize) {
        // E.g. targetSize 60 with base size 30 gives scale 2, so radius 30, inner radius 26,
        // margin 20 and cross thickness 6.
        this.setScale((float) targetSize / this.size);
    }
}
