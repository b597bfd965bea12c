package com.facebook.ads.internal.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/** Loads the toolbar icons that ship beside ImageAsset. */
public class AssetLoader {
    public static Bitmap loadBitmap(ImageAsset asset) {
        try (InputStream in = AssetLoader.class.getResourceAsStream(asset.file)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    public static Drawable loadDrawable(Context context, ImageAsset asset) {
        Bitmap bitmap = loadBitmap(asset);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
