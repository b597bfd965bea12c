/*
 * Adds no state to Banner; CompanionBanner and GridBanner build on it.
 */
package com.my.target.core.models.banners;

public abstract class BannerType extends Banner {

    protected BannerType(String id, String type) {
        super(id, type);
    }
}
