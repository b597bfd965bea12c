package app.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** A close control drawn as a plain white ring on a dark disc. */
class ProgressAdView extends ThemedView {
    private float size = 30;

    ProgressAdView(Tracker tracker, Context context) {
        super(tracker, context);
    }

    @Override
    public void setMode(int mode) {
        size = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = size / 2f;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xB0000000);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(size / 10f);
        canvas.drawCircle(radius, radius, radius * 0.6f, paint);
    }
}
