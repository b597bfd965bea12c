package com.my.target.nativeads.banners;

import com.my.target.nativeads.models.ImageData;

/**
 * A card of a native promo ad (a carousel's card).
 */
public interface NativePromoCard {

    ImageData getImage();
}
