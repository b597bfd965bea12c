package com.my.target.core.resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The SDK's built-in icons. The art is missing: each icon is a plain placeholder, one solid shape in a colour
 * of its own (close: grey, play: green, pause: amber, replay and refresh: blue, resize: purple).
 */
public final class IconBitmaps {

    private static Bitmap shape(int size, int color, boolean round) {
        if (size <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        Canvas canvas = new Canvas(bitmap);
        if (round) {
            canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        } else {
            canvas.drawRect(0, 0, size, size, paint);
        }
        return bitmap;
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static Bitmap closeIcon(int size) {
        return shape(size, 0xFF757575, true);
    }

    public static Bitmap playIcon(int size) {
        return shape(size, 0xFF2E7D32, true);
    }

    public static Bitmap refreshIcon(int size) {
        return shape(size, 0xFF1565C0, true);
    }

    public static Bitmap resizeIcon(int size) {
        return shape(size, 0xFF6A1B9A, false);
    }

    /** The play icon of the video views. */
    public static Bitmap loadEmbeddedBitmap(Context context) {
        return playIcon(dp(context, 48));
    }

    /** The pause icon of the video views. */
    public static Bitmap loadFallbackBitmap(Context context) {
        return shape(dp(context, 48), 0xFFFFA000, false);
    }

    /** The replay icon of the video views. */
    public static Bitmap loadDefaultBitmap(Context context) {
        return refreshIcon(dp(context, 48));
    }
}
