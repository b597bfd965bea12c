/*
 * Draws a round close button with an X on it. Every size getter multiplies a base value by one
 * shared scale before onDraw uses it. setMode sets that scale so the drawn size equals the mode
 * value.
 */
package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class CloseButtonView extends ThemedView {

    private float size = 30;
    private float radius = 2;
    private float padding = 8;
    private float strokeWidthDp = 2;
    private float scale = 1;

    public CloseButtonView(Tracker tracker, Context context) {
        super(tracker, context);
    }

    protected float getStrokeWidth() {
        return strokeWidthDp * scale;
    }

    protected float getPadding() {
        return padding * scale;
    }

    /**
     * Radius is half the scaled size, so a circle centred at (radius, radius) fills the square
     * from 0 to getSize().
     */
    protected float getRadius() {
        return getSize() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float radius = getRadius();
        Paint paintBackground = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Black at alpha 80 of 255, a see-through disc under the white cross.
        paintBackground.setARGB(80, 0, 0, 0);
        canvas.drawCircle(radius, radius, radius, paintBackground);

        Paint paintForeground = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintForeground.setColor(Color.WHITE);
        paintForeground.setStyle(Paint.Style.STROKE);
        paintForeground.setStrokeWidth(getStrokeWidth());

        // Both strokes run from the padding to size minus padding on each axis; at scale 1 that is
        // 8 to 22.
        float size = getPadding();
        float max = getSize() - size;
        canvas.drawLine(size, size, max, max, paintForeground);
        canvas.drawLine(size, max, max, size, paintForeground);
    }

    protected float getSize() {
        return size * scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void setMode(int viewMode) {
        // Scale is the mode divided by the base size of 30, so a mode of 60 gives scale 2, a size
        // of 60 and a padding of 16.
        setScale(viewMode / size);
    }
}
