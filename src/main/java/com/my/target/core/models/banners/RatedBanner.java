/*
 * Adds to BannerType an image, a default icon and a close delay, each stored and returned exactly
 * as given.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;

public final class RatedBanner extends BannerType {

    private ImageData image;

    /**
     * Kept as a float so fractional delays survive; it stays 0 until setAllowCloseDelay is called.
     */
    private float allowCloseDelay;
    private ImageData defaultIcon;

    public RatedBanner(String id, String type) {
        super(id, type);
    }

    public final float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public final void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    public final ImageData getDefaultIcon() {
        return defaultIcon;
    }

    public final void setDefaultIcon(ImageData defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public final ImageData getImage() {
        return image;
    }
}
