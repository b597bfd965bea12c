package com.my.target.core.ui.views.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageButton;

/**
 * A button that shows an icon: the ad's own image, or one of the built-in icons.
 */
public class IconButton extends ImageButton {

    public IconButton(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);
        setPadding(0, 0, 0, 0);
    }

    /** Shows the bitmap; the ad's own images fill the button, built-in icons keep their size. */
    public void setBitmap(Bitmap bitmap, boolean fromAd) {
        setScaleType(fromAd ? ScaleType.FIT_CENTER : ScaleType.CENTER);
        setImageBitmap(bitmap);
    }
}
