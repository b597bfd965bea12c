/*
 * Maps a banner id, a banner type and a section type to a concrete banner model. The section type
 * is checked first and selects the group of banner types it accepts. An unknown section type, or a
 * banner type not accepted by its section, yields null, so callers must handle a null result. Two
 * of the three helpers are used by createBanner for single branches; all three build a banner from
 * an id alone, with a fixed type.
 */
package com.my.target.core.factories;

import android.support.annotation.Nullable;

import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.Companion;
import com.my.target.core.models.banners.CompanionBanner;
import com.my.target.core.models.banners.GridBanner;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.models.banners.HtmlBanner;
import com.my.target.core.models.banners.NativeBanner;
import com.my.target.core.models.banners.PlainBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.models.banners.RatedBanner;

import app.delegate.NativeStrings;

public final class BannerFactory {
    @Nullable
    public static Banner createBanner(String bannerId, String bannerType, String sectionType) {
        if (NativeStrings.decode("").equals(sectionType)) {
            if (NativeStrings.decode("").equals(bannerType) || NativeStrings.decode("").equals(bannerType) || NativeStrings.decode("").equals(bannerType)) {
                return new GridBanner(bannerId, bannerType);
            }
            return null;
        } else if (NativeStrings.decode("").equals(sectionType)) {
            if (NativeStrings.decode("").equals(bannerType) || NativeStrings.decode("").equals(bannerType)) {
                // The banner is built with a fixed type string rather than the incoming
                // bannerType, so both accepted banner types produce the same stored type.
                return new ImageBanner(bannerId, NativeStrings.decode(""));
            } else if (NativeStrings.decode("").equals(bannerType)) {
                return new CardBanner(bannerId, bannerType);
            } else {
                if (NativeStrings.decode("").equals(bannerType)) {
                    return new RatedBanner(bannerId, bannerType);
                }
                return null;
            }
        } else if (NativeStrings.decode("").equals(sectionType)) {
            if (NativeStrings.decode("").equals(bannerType)) {
                return new ImageBanner(bannerId, NativeStrings.decode(""));
            }
            return null;
        } else if (NativeStrings.decode("").equals(sectionType)) {
            if (NativeStrings.decode("").equals(bannerType) || NativeStrings.decode("").equals(bannerType) || NativeStrings.decode("").equals(bannerType)) {
                return new BannerData(bannerId, bannerType);
            }
            return null;
        } else if (NativeStrings.decode("").equals(sectionType) || NativeStrings.decode("").equals(sectionType)) {
            if (NativeStrings.decode("").equals(bannerType) || NativeStrings.decode("").equals(bannerType)) {
                return new NativeBanner(bannerId, bannerType);
            }
            return null;
        } else if (NativeStrings.decode("").equals(sectionType)) {
            if (NativeStrings.decode("").equals(bannerType)) {
                // Delegates to createHtmlBanner, which returns a VideoBanner built with a fixed
                // type.
                return createHtmlBanner(bannerId);
            } else if (NativeStrings.decode("").equals(bannerType)) {
                return new PlainBanner(bannerId, bannerType);
            } else {
                return null;
            }
        } else if (!NativeStrings.decode("").equals(sectionType)) {
            return null;
        } else {
            if (NativeStrings.decode("").equals(bannerType)) {
                // createVideoBanner returns a CompanionBanner built with a fixed type.
                return createVideoBanner(bannerId);
            } else if (NativeStrings.decode("").equals(bannerType)) {
                return new HtmlBanner(bannerId, bannerType);
            } else {
                return null;
            }
        }
    }

    /**
     * Ignores any banner type from the response and stores a fixed one; bannerId is passed through
     * unchanged.
     */
    public static VideoBanner createHtmlBanner(String bannerId) {
        return new VideoBanner(bannerId, NativeStrings.decode(""));
    }

    public static CompanionBanner createVideoBanner(String bannerId) {
        return new CompanionBanner(bannerId, NativeStrings.decode(""));
    }

    /**
     * Not called from createBanner. It builds a Companion with a fixed type for callers that
     * already know the banner kind.
     */
    public static Companion createImageBanner(String bannerId) {
        return new Companion(bannerId, NativeStrings.decode(""));
    }
}
