package com.my.target.nativeads.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * A native promo banner, as an app sees it: its texts and images.
 */
public interface NativePromoBanner {
    String getId();

    String getTitle();

    String getDescription();

    String getCtaText();

    ImageData getIcon();

    ImageData getImage();
}
