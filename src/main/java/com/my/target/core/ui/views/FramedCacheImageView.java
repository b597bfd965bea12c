package com.my.target.core.ui.views;

import android.content.Context;
import android.graphics.Color;

/**
 * A cached image with a thin frame around it.
 */
public class FramedCacheImageView extends CacheImageView {

    public FramedCacheImageView(Context context) {
        super(context);
        int frame = (int) context.getResources().getDisplayMetrics().density;
        setPadding(frame, frame, frame, frame);
        setBackgroundColor(Color.LTGRAY);
    }
}
