package com.my.target.nativeads.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * A native promo banner, as an app sees it (see NativeAd).
 */
public interface NativePromoBanner {

    ImageData getImage();
}
