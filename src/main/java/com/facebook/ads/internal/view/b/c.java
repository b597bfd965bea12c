package com.facebook.ads.internal.view.b;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.facebook.ads.internal.visibility.ViewabilityChecker;

import java.util.ArrayList;
import java.util.List;

/** Debug overlay of a registered ad view: placement, app, viewability status and ad config, shown on a long click. */
public class c extends Drawable {
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String placementId;
    private String packageName;
    private ViewabilityChecker checker;
    private String extra;
    private long configTime;
    private boolean shown;

    public c() {
        background.setColor(Color.argb(200, 0, 0, 0));
        text.setColor(Color.WHITE);
        text.setTextSize(24);
    }

    public void a(String placementId) {
        this.placementId = placementId;
        invalidateSelf();
    }

    public void b(String packageName) {
        this.packageName = packageName;
        invalidateSelf();
    }

    public void a(ViewabilityChecker checker) {
        this.checker = checker;
        invalidateSelf();
    }

    public void a(int count, String extra) {
        this.extra = count + " " + extra;
        invalidateSelf();
    }

    public void a(long configTime) {
        this.configTime = configTime;
        invalidateSelf();
    }

    public void a(boolean shown) {
        this.shown = shown;
        invalidateSelf();
    }

    public boolean a() {
        return shown;
    }

    /** Stops showing the overlay and forgets the checker. */
    public void b() {
        shown = false;
        checker = null;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!shown) {
            return;
        }
        canvas.drawRect(getBounds(), background);
        List<String> lines = new ArrayList<>();
        lines.add(String.valueOf(placementId));
        lines.add(String.valueOf(packageName));
        if (checker != null) {
            lines.add(checker.getStatusText());
        }
        if (extra != null) {
            lines.add(extra);
        }
        lines.add(String.valueOf(configTime));
        float y = getBounds().top + text.getTextSize();
        for (String line : lines) {
            canvas.drawText(line, getBounds().left + 8, y, text);
            y += text.getTextSize() * 1.2f;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        text.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        text.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
