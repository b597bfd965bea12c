package com.facebook.ads.internal.visibility;

import android.graphics.Rect;
import android.view.View;

/** Share of a view's area that is visible on screen: 0 when none, -1 when it cannot be measured. */
public class ViewCoverage {
    public static Float getCoverage(View view) {
        try {
            int area = view.getWidth() * view.getHeight();
            if (area <= 0) {
                return -1f;
            }
            Rect visible = new Rect();
            if (!view.getGlobalVisibleRect(visible)) {
                return 0f;
            }
            return visible.width() * visible.height() / (float) area;
        } catch (RuntimeException e) {
            return -1f;
        }
    }
}
