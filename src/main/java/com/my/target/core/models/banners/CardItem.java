/*
 * Holds one card of a grid banner: the shared banner data plus a domain, an image and a rating,
 * which are null, null and 0 until set.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.banners.NativePromoCard;
import com.my.target.nativeads.models.ImageData;

/**
 * Implements NativePromoCard, so cards can be passed wherever that type is expected.
 */
public final class CardItem extends Banner implements NativePromoCard {

    private String domain;
    private ImageData image;
    private float rating;

    public CardItem(String id, String type) {
        super(id, type);
    }

    public final String getDomain() {
        return domain;
    }

    public final void setDomain(String domain) {
        this.domain = domain;
    }

    public final ImageData getImage() {
        return image;
    }

    public final void setImage(ImageData image) {
        this.image = image;
    }

    public final float getRating() {
        return rating;
    }

    public final void setRating(float rating) {
        this.rating = rating;
    }
}
