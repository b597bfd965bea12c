package com.my.target.core.ui.views;

import android.content.Context;
import android.widget.ImageView;

import com.my.target.nativeads.models.ImageData;

/**
 * An image view that shows an ad's image scaled to fit, keeping its proportions.
 */
public class FitBitmapImageView extends ImageView {

    public FitBitmapImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    public void setImageData(ImageData imageData) {
        setImageBitmap(imageData != null ? imageData.getBitmap() : null);
    }
}
