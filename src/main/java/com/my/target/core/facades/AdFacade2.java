/*
 * Wraps one ad slot request. BaseAd performs the load and calls back onLoad or onLoadError; this
 * class then picks the section matching the requested format from the loaded AdConfig and reports
 * the outcome to a single AdFacadeListener. After a section is stored, the getters read banners,
 * name, promo data and raw JSON from it or from the inherited adData. The select and track methods
 * look banners up in the section by format to send statistics. While the section or adData is
 * null, the getters return null and the tracking methods do nothing.
 */
package com.my.target.core.facades;

import android.content.Context;

import com.my.target.core.AdParams;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.StyleSettings;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.models.sections.ContentSection;
import com.my.target.core.models.sections.Section2;

import app.delegate.NativeStrings;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AdFacade2 extends BaseAd {

    /**
     * Receives the load outcome. onNoAd gets either the error text from onLoadError or a fixed
     * reason string when the response has no usable section.
     */
    public interface AdFacadeListener {
        void onLoad(AdFacade2 adFacade2);

        void onNoAd(String reason, AdFacade2 adFacade2);
    }

    /**
     * Only one listener is kept. If it is null when a load completes, onLoad discards the result
     * without storing the section.
     */
    private AdFacadeListener listener;

    /**
     * Set only by onLoad, and null until a load finds a section for the requested format.
     */
    private Section2 section;
    /**
     * Overwritten by both constructors and copied by copyAd. The Boolean argument must not be
     * null, because assigning it to this primitive field unboxes it.
     */
    private boolean enabled = true;


    public AdFacade2(int slotId, String sourceId, Context context, Boolean enabled) {
        super(slotId, sourceId, context);
        this.enabled = enabled;
        // Adds one fixed custom parameter pair to the request parameters inherited from BaseAd.
        // The private constructor does the same, so copies send it too.
        this.getCustomParams().setCustomParam(NativeStrings.decode(""), NativeStrings.decode(""));
    }

    /**
     * Used only by copyAd to build a new facade from existing AdParams instead of slot and source
     * ids.
     */
    private AdFacade2(AdParams adParams, Context context, Boolean enabled) {
        super(adParams, context);
        this.enabled = enabled;
        this.getCustomParams().setCustomParam(NativeStrings.decode(""), NativeStrings.decode(""));
    }

    /**
     * Returns the format held in the ad parameters, the same value onLoad uses to pick the
     * section.
     */
    public final String getSlotId() {
        return this.adParams.getFormat();
    }

    public final void setListener(AdFacadeListener listener) {
        this.listener = listener;
    }

    public final boolean getEnabled() {
        return this.enabled;
    }

    public final String getSourceId() {
        if (this.adData != null) {
            return this.adData.getSessionId();
        }
        return null;
    }

    public final JSONObject getJsonData() {
        if (this.adData != null) {
            return this.adData.getJson();
        }
        return null;
    }

    /** The HTML page of the banner, from the answer. */
    public final String getContent() {
        JSONObject json = getJsonData();
        // optString with a null fallback keeps a missing key as null instead of an empty string.
        return json != null ? json.optString(NativeStrings.decode(""), null) : null;
    }

    /** The address of the "about this ad" page, from the answer's ad info object; null if it has none. */
    public final String getInfoUrl() {
        JSONObject json = getJsonData();
        // Both levels are optional: a missing object or a missing key yields null rather than an
        // exception.
        JSONObject info = json != null ? json.optJSONObject(NativeStrings.decode("")) : null;
        return info != null ? info.optString(NativeStrings.decode(""), null) : null;
    }

    public final String getSectionName() {
        if (this.section != null) {
            return this.section.getName();
        }
        return null;
    }

    public final ArrayList<BannerData> getBanners() {
        if (this.section != null) {
            return this.section.getBanners();
        }
        return null;
    }

    public final String getAdType() {
        if (this.adData != null) {
            return this.adData.getType();
        }
        return null;
    }

    public final void selectBanner(String format) {
        Banner banner;
        // Needs the section to find the banner by format and adData to send the statistics. If
        // either is missing or no banner matches, the call is silently ignored.
        if (this.section != null && this.adData != null && (banner = this.section.findBanner(format)) != null) {
            this.adData.trackBanner(banner, this.context);
        }
    }

    /**
     * Same lookup as selectBanner, but extraParam is passed through to trackBannerWithUrl.
     */
    public final void selectBannerWithParam(String format, String extraParam) {
        Banner banner;
        if (this.section != null && this.adData != null && (banner = this.section.findBanner(format)) != null) {
            this.adData.trackBannerWithUrl(banner, extraParam, this.context);
        }
    }

    public final ContentSection getPromoSection() {
        // The cast below is guarded only by the section's type string matching a fixed value; a
        // section of any other type gives null.
        if (this.section == null || !NativeStrings.decode("").equals(this.section.getType())) {
            return null;
        }
        return (ContentSection) this.section;
    }

    public final void trackBanner(String format) {
        // Unlike selectBanner, show statistics go through the static AdConfig.sendBannerShowStats,
        // so only the section is needed, not adData.
        Banner banner = this.section != null ? this.section.findBanner(format) : null;
        if (banner != null) {
            AdConfig.sendBannerShowStats(banner, this.context);
        }
    }


    public final AdFacade2 copyAd() {
        // The copy gets the same params, context and enabled flag, but no listener and no section.
        // It must be given a listener and loaded before its getters return data.
        AdFacade2 adFacade2 = new AdFacade2(this.adParams, this.context, this.enabled);
        adFacade2.setTrackingEnvironmentEnabled(this.adParams.isTrackingEnvironmentEnabled());
        return adFacade2;
    }



    public final StyleSettings getPromoAd() {
        // Same type check as getPromoSection; a match returns the section's timer settings.
        if (this.section == null || !NativeStrings.decode("").equals(this.section.getType())) {
            return null;
        }
        return ((ContentSection) this.section).getTimer();
    }

    @Override
    protected final void onLoad(AdConfig config) {
        // Without a listener the result is dropped and any earlier section stays in place.
        if (this.listener == null) {
            return;
        }
        // A response is usable only if it has banners and a session id; the section is then looked
        // up by the requested format. For example, a response with banners and a session id but no
        // section of that format reaches onNoAd with a fixed reason.
        if (config.hasBanners() && config.getSessionId() != null) {
            this.section = config.findSection(this.adParams.getFormat());
            if (this.section != null) {
                this.listener.onLoad(this);
                return;
            } else {
                this.listener.onNoAd(NativeStrings.decode(""), this);
                return;
            }
        }
        this.listener.onNoAd(NativeStrings.decode(""), this);
    }

    @Override
    protected final void onLoadError(String errorDescription) {
        if (this.listener != null) {
            // Forwards the error text unchanged. The section is not cleared, so data from an
            // earlier successful load stays readable.
            this.listener.onNoAd(errorDescription, this);
        }
    }
}
