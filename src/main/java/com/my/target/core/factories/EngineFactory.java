/*
 * Chooses the rendering engine for an ad component from its runtime class. The classes are checked
 * in a fixed order and the first instanceof test that matches wins. A null or unrecognised
 * component gives null. Most engines receive the component, container and context. The AdFacade2
 * engines instead get the container cast to MyTargetView, plus the format in two of the three
 * cases.
 */
package com.my.target.core.factories;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.my.target.ads.MyTargetView;
import com.my.target.core.engines.AppwallEngine;
import com.my.target.core.engines.CloseButtonEngine;
import com.my.target.core.engines.Engine;
import com.my.target.core.engines.FSPromoStyleEngine;
import com.my.target.core.engines.ImagePromoEngine;
import com.my.target.core.engines.Native300x250Engine;
import com.my.target.core.engines.VideoEngine;
import com.my.target.core.engines.VideoPromoEngine;
import com.my.target.core.engines.BannerEngine;
import com.my.target.core.engines.CarouselEngine;
import com.my.target.core.facades.ImageBannerFacade;
import com.my.target.core.facades.PromoBannerFacade;
import com.my.target.core.facades.SectionFacade;
import com.my.target.core.facades.SingleBannerFacade;
import com.my.target.core.facades.VideoBannerFacade;
import com.my.target.core.facades.AdComponent;
import com.my.target.core.facades.AdFacade2;
import com.my.target.nativeads.NativeAppwallAd;

import app.delegate.NativeStrings;

public final class EngineFactory {
    @Nullable
    public static Engine createEngine(@Nullable AdComponent component, @NonNull ViewGroup container, @NonNull Context context) {
        if (component instanceof NativeAppwallAd) {
            return new AppwallEngine((NativeAppwallAd) component, container, context);
        } else if ((component instanceof AdFacade2) && (container instanceof MyTargetView)) {
            AdFacade2 adFacade2 = (AdFacade2) component;
            // getPromoAd returns null unless the section has the promo type, so this branch needs
            // a loaded AdFacade2 with such a section. The timer's title then chooses between the
            // carousel family and the plain BannerEngine.
            if (NativeStrings.decode("").equals(adFacade2.getPromoAd().getTitle())) {
                String adType = adFacade2.getSlotId();
                // One fixed format selects Native300x250Engine. Every other format gets a
                // CarouselEngine that is given the format.
                if (adType.equals(NativeStrings.decode(""))) {
                    return new Native300x250Engine((MyTargetView) container, context);
                }
                return new CarouselEngine((MyTargetView) container, adType, context);
            }
            return new BannerEngine((MyTargetView) container, adFacade2.getSlotId(), context);
        } else if (component instanceof ImageBannerFacade) {
            return new ImagePromoEngine((ImageBannerFacade) component, container, context);
        } else if (component instanceof PromoBannerFacade) {
            return new VideoPromoEngine((PromoBannerFacade) component, container, context);
        } else if (component instanceof VideoBannerFacade) {
            return new FSPromoStyleEngine((VideoBannerFacade) component, container, context);
        } else if (component instanceof SectionFacade) {
            return new VideoEngine((SectionFacade) component, container, context);
        } else if (component instanceof SingleBannerFacade) {
            return new CloseButtonEngine((SingleBannerFacade) component, container, context);
        } else {
            return null;
        }
    }
}
