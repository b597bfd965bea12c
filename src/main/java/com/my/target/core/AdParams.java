package com.my.target.core;

import com.my.target.core.providers.ParamProvider;

import app.delegate.NativeStrings;

/**
 * The settings of one ad request: slot, format, cache lifetime and the caller's extra parameters.
 */
public final class AdParams {

    /** Extra request parameters of the caller, sent with the ad request. */
    public static final class ExtraParams extends ParamProvider {
        public final void setCustomParam(String key, String value) {
            addParam(key, value);
        }
    }

    private final int slotId;
    private final String format;
    private final ExtraParams extraParams = new ExtraParams();
    private long cacheLifetime;
    private String appKey;
    private String userId;
    private String sectionType = NativeStrings.decode("");
    private String sourceUrl = NativeStrings.decode("");
    private String type = NativeStrings.decode("");
    private boolean cacheEnabled;
    private boolean cascade;
    private boolean testMode;
    private boolean trackingEnvironmentEnabled = true;

    public AdParams(int slotId, String format) {
        this.slotId = slotId;
        this.format = format;
    }

    public final int getSlotId() {
        return slotId;
    }

    /** The key the slot's cached answer is kept under (see CachedPageLoadCommand). */
    public final int getAdType() {
        return slotId;
    }

    public final String getFormat() {
        return format;
    }

    /** The lifetime of a cached answer in milliseconds; 0 turns the cache off. */
    public final long getSectionId() {
        return cacheLifetime;
    }

    public final String getAppKey() {
        return appKey;
    }

    public final String getUserId() {
        return userId;
    }

    public final String getSectionType() {
        return sectionType;
    }

    public final String getSourceUrl() {
        return sourceUrl;
    }

    public final String getType() {
        return type;
    }

    public final ExtraParams getExtraParams() {
        return extraParams;
    }

    public final boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public final boolean isCascade() {
        return cascade;
    }

    public final boolean isTestMode() {
        return testMode;
    }

    public final boolean isTrackingEnvironmentEnabled() {
        return trackingEnvironmentEnabled;
    }

    public final void setTrackingEnvironmentEnabled(boolean enabled) {
        this.trackingEnvironmentEnabled = enabled;
    }
}
