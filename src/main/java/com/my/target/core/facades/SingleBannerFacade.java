/*
 * Wraps a rated banner whose content is shown through HTML and JSON. getHtml() supplies the page,
 * and getJson(), getTitle() and getType() read the config, returning null when it is missing.
 * load() fetches only the banner's main image, if any, and reports onLoad either way. clickBanner
 * and displayBanners turn tracking URLs and banner ids into tracking and show-stat calls, then
 * notify the listener.
 */
package com.my.target.core.facades;

import android.content.Context;
import android.text.TextUtils;

import com.my.target.core.Logger;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.RatedBanner;
import com.my.target.core.models.sections.BannerSection;
import com.my.target.core.net.MediaLoader;
import com.my.target.core.net.MediaLoader.LoadCallback;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class SingleBannerFacade implements AdFacade {
    private Context context;
    private RatedBanner banner;
    private AdConfig adConfig;

    private Listener listener;
    private LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onLoad() {
            if (listener != null) {
                listener.onLoad(SingleBannerFacade.this);
            }
        }
    };

    /**
     * Always true, since load() never reports an error.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    public RatedBanner getBanner() {
        return banner;
    }

    public String getTitle() {
        return adConfig != null ? adConfig.getTitle() : null;
    }

    /** The page of the SDK's HTML engine that shows the banner (the banner itself comes as JSON, see getJson). */
    public String getHtml() {
        return NativeStrings.decode("");
    }

    public JSONObject getJson() {
        return adConfig != null ? adConfig.getJson() : null;
    }

    public String getType() {
        return adConfig != null ? adConfig.getType() : null;
    }

    public SingleBannerFacade(RatedBanner banner, AdConfig adConfig, Context context) {
        this.banner = banner;
        this.adConfig = adConfig;
        this.context = context;
        Logger.debug(NativeStrings.decrypt(""));
    }

    @Override
    public void load() {
        // Without a main image there is nothing to fetch, so onLoad fires directly.
        if (banner.getImage() != null) {
            final List<MediaData> images = new ArrayList<>();
            images.add(banner.getImage());
            MediaLoader.getInstance().load(images, context, loadCallback);
        } else {
            if (listener != null) {
                listener.onLoad(this);
            }
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * With no config nothing is tracked and the listener is not told.
     */
    public void clickBanner(Banner imageBanner, String trackingUrl) {
        if (adConfig == null) {
            return;
        }
        // An explicit tracking URL takes precedence. Without one, the banner's own tracking link
        // is used, and with neither no tracking is sent and no onClick fires.
        if (!TextUtils.isEmpty(trackingUrl)) {
            adConfig.trackBannerWithUrl(imageBanner, trackingUrl, context);
            if (listener != null) {
                listener.onClick(this);
            }
        } else if (!TextUtils.isEmpty(imageBanner.getTrackingLink())) {
            adConfig.trackBanner(imageBanner, context);
            if (listener != null) {
                listener.onClick(this);
            }
        }
    }

    public void displayBanners(String[] bannerId) {
        // Ids are looked up in one named banner section of the config, and nothing is reported if
        // that section is absent.
        BannerSection section = (BannerSection) adConfig.findSection(NativeStrings.decrypt(""));

        if (section == null) {
            return;
        }

        for (String s : bannerId) {

            Banner banner = section.getBanner(s);

            // Unknown ids are skipped, and each known id sends show stats and fires onDisplay;
            // three known ids give three onDisplay calls.
            if (banner != null) {

                if (adConfig != null) {
                    AdConfig.sendBannerShowStats(banner, context);
                }

                if (listener != null) {
                    listener.onDisplay(this);
                }
            }
        }
    }
}
