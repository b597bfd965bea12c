/*
 * Public entry point for native promo ads: it hands its single supported format and the
 * application context to the shared base ad. Static helpers switch global debug logging and load
 * an ad image into a view.
 */
package com.my.target.nativeads;

import android.content.Context;
import android.widget.ImageView;

import app.delegate.NativeStrings;

import com.my.target.core.Logger;
import com.my.target.core.facades.BaseAd2;
import com.my.target.core.net.ImageLoader;
import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends BaseAd2<NativePromoBanner> {
    private static final List<String> supportedFormats = new ArrayList<String>() {
        {
            add(NativeStrings.decode(""));
        }
    };

    public NativeAd(int id, Context context) {
        // Passes the application context so the ad keeps no reference to the caller's context,
        // such as an Activity.
        super(id, supportedFormats, context.getApplicationContext());
        Logger.log(NativeStrings.decode(""));
    }

    public static void setDebugMode(boolean enabled) {
        // The flag is static, so it applies to every ad; a message is logged only when enabling.
        Logger.debugEnabled = enabled;
        if (enabled) {
            Logger.debug(NativeStrings.decode(""));
        }
    }

    public static void loadImageToView(ImageData imageData, ImageView imageView) {
        // A null argument logs a message and returns without loading.
        if (imageData == null || imageView == null) {
            Logger.log(NativeStrings.decode(""));
            return;
        }
        ImageLoader.getInstance().load(imageData, imageView);
    }

    public interface NativeAdListener extends BaseAd2.AdListener<NativeAd> {
    }
}
