package com.my.target.core.ui.views;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image view for an ad's (cached) image, scaled to fit.
 */
public class CacheImageView extends ImageView {

    public CacheImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }
}
