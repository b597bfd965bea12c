package com.my.target.nativeads.models;

import android.graphics.Bitmap;

import com.my.target.core.models.MediaData;

/**
 * An image of an ad: its address and size, and the bitmap once loaded.
 */
public final class ImageData extends MediaData<Bitmap> {

    public ImageData(String url) {
        super(url);
    }

    public ImageData(String url, int width, int height) {
        super(url);
        setWidth(width);
        setHeight(height);
    }

    public final Bitmap getBitmap() {
        return getData();
    }
}
