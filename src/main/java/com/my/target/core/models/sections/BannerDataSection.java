package com.my.target.core.models.sections;

import com.my.target.core.models.SectionBannerData;

/**
 * A section that holds the layout settings of its banners.
 */
public interface BannerDataSection {

    SectionBannerData getBannerData();
}
