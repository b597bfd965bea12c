/*
 * Picks one facade for a loaded AdConfig by scanning its sections in order. An ImageSection with
 * one fixed type is searched for the first banner whose type matches one of four fixed values, and
 * that banner is wrapped in the facade for its kind. A Section with another fixed type becomes a
 * SectionFacade. If nothing matches, the result is null.
 */
package com.my.target.core.factories;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.core.facades.AdFacade;
import com.my.target.core.facades.ImageBannerFacade;
import com.my.target.core.facades.PromoBannerFacade;
import com.my.target.core.facades.SectionFacade;
import com.my.target.core.facades.SingleBannerFacade;
import com.my.target.core.facades.VideoBannerFacade;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.banners.BannerType;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.models.banners.RatedBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.models.sections.ImageSection;
import com.my.target.core.models.sections.Section;
import com.my.target.core.models.sections.Section2;

import app.delegate.NativeStrings;

public final class FacadeFactory {
    @Nullable
    public static AdFacade createFacade(@NonNull AdConfig config, @NonNull Context context) {
        for (Section2 section : config.getSections()) {
            // The condition is negated: the else branch runs only for an ImageSection with the
            // first fixed type, and every other section goes to the SectionFacade test.
            if (!section.getType().equals(NativeStrings.decode("")) || !(section instanceof ImageSection)) {
                if (section.getType().equals(NativeStrings.decode("")) && (section instanceof Section)) {
                    return new SectionFacade((Section) section, config, context);
                }
            } else {
                // Banners are checked in list order and the first known type returns. Each cast
                // relies on the banner's type string matching its class.
                for (BannerType bannerType : ((ImageSection) section).getBanners()) {
                    if (NativeStrings.decode("").equals(bannerType.getType())) {
                        return new ImageBannerFacade((ImageBanner) bannerType, config, context);
                    }
                    if (NativeStrings.decode("").equals(bannerType.getType())) {
                        return new PromoBannerFacade((CardBanner) bannerType, config, context);
                    }
                    if (NativeStrings.decode("").equals(bannerType.getType())) {
                        return new SingleBannerFacade((RatedBanner) bannerType, config, context);
                    }
                    if (NativeStrings.decode("").equals(bannerType.getType())) {
                        return new VideoBannerFacade((VideoBanner) bannerType, config, context);
                    }
                }
                // After an ImageSection with no known banner, the scan stops instead of trying
                // later sections, so null is returned even if a later section would match.
                break;
            }
        }
        return null;
    }
}
