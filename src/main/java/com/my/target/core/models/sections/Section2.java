/*
 * Declares what a section of an answer offers: its identity, banners, stats, title and click area.
 * Implementations supply the abstract members, and the default ones only forward to them under
 * other names.
 */
package com.my.target.core.models.sections;

import com.my.target.core.models.ClickArea;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.stats.Stat2;

import java.util.ArrayList;

/**
 * A section of an answer: a named group of banners of one kind, with its stats and click area.
 */
public interface Section2<T extends Banner> {

    String getType();

    String getId();

    String getName();

    int getPosition();

    int getCount();

    void setTitle(String title);

    String getTitle();

    T findBanner(String id);

    ArrayList<T> getBanners();

    ArrayList<Stat2> getStats();

    ClickArea getProvider();

    void setProvider(ClickArea provider);

    String getAdvertisingLabel();

    boolean addBanner(Banner banner);

    boolean addBannerAt(int index, Banner banner);

    /**
     * getBannersCount, insertBanner, getBanner and getClickArea forward to getCount, addBannerAt,
     * findBanner and getProvider, so overriding the target method changes both names at once.
     */
    default int getBannersCount() {
        return getCount();
    }

    default boolean insertBanner(int index, Banner banner) {
        return addBannerAt(index, banner);
    }

    default T getBanner(String id) {
        return findBanner(id);
    }

    default ClickArea getClickArea() {
        return getProvider();
    }
}
