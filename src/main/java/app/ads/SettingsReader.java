/*
 * Typed view over one SettingsStore obtained from a RatingManager. Each getter reads one
 * SettingsRegistry key through getValue and casts the result to its return type. The alias getters
 * near the end delegate to another getter for the same key. Nothing is cached in this class, so
 * every call goes back to the store.
 */
package app.ads;

public class SettingsReader {

    private final SettingsStore store;

    /**
     * Casting the tracker to RatingManager means any other Tracker implementation throws
     * ClassCastException here. The store is fetched once and reused by every getter.
     */
    public SettingsReader(Tracker tracker) {
        this.store = ((RatingManager) tracker).getPreferencesHelper();
    }

    /**
     * Performs the same store lookup as the Tracker overload, without the cast.
     */
    public SettingsReader(RatingManager ratingManager) {
        this.store = ratingManager.getPreferencesHelper();
    }

    /**
     * This is a cast only, with no conversion: a null stored value comes back as null, and a
     * non-String value throws ClassCastException.
     */
    public String getBlockedMimeTypes() {
        return (String) store.getValue(SettingsRegistry.blockedMimeTypes);
    }

    /**
     * Unboxing happens on return, so a null from the store throws NullPointerException instead of
     * yielding false.
     */
    public boolean isBannerEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.bannerEnabled);
    }

    /**
     * The stored object must be a Long; an Integer under this key fails the cast rather than being
     * widened.
     */
    public long getTimeout() {
        return (Long) store.getValue(SettingsRegistry.timeout);
    }

    public boolean isPreloadEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.preloadEnabled);
    }

    public boolean isVideoEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.videoEnabled);
    }

    public long getCacheTtl() {
        return (Long) store.getValue(SettingsRegistry.cacheTtl);
    }

    /**
     * Integer getters need an Integer in the store. A Long there fails the cast, and a null fails
     * the unboxing.
     */
    public int getRetryCount() {
        return (Integer) store.getValue(SettingsRegistry.retryCount);
    }

    public boolean isClickTrackingEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.clickTrackingEnabled);
    }

    public boolean isRatingPromptEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.ratingPromptEnabled);
    }

    public long getLoadDelay() {
        return (Long) store.getValue(SettingsRegistry.loadDelay);
    }

    public boolean isAutoRefresh() {
        return (Boolean) store.getValue(SettingsRegistry.autoRefresh);
    }

    public int getMaxAdsPerPage() {
        return (Integer) store.getValue(SettingsRegistry.maxAdsPerPage);
    }

    public boolean isRewardedEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.rewardedEnabled);
    }

    /**
     * Width and height are separate keys; nothing here ties them together or checks their range.
     */
    public int getBannerWidth() {
        return (Integer) store.getValue(SettingsRegistry.bannerWidth);
    }

    public boolean isHeadlessMode() {
        return (Boolean) store.getValue(SettingsRegistry.headlessMode);
    }

    public int getBannerHeight() {
        return (Integer) store.getValue(SettingsRegistry.bannerHeight);
    }

    /**
     * Reads its own key, separate from retryCount and maxLoadAttempts, and this class does not
     * reconcile the three.
     */
    public int getMaxRetries() {
        return (Integer) store.getValue(SettingsRegistry.maxRetries);
    }

    public int getFrequencyCap() {
        return (Integer) store.getValue(SettingsRegistry.frequencyCap);
    }

    public long getReloadInterval() {
        return (Long) store.getValue(SettingsRegistry.reloadInterval);
    }

    public boolean isAdsDisabled() {
        return (Boolean) store.getValue(SettingsRegistry.adsDisabled);
    }

    public boolean isResetOnLaunch() {
        return (Boolean) store.getValue(SettingsRegistry.resetOnLaunch);
    }

    /**
     * Like every String getter here, this may return null if the store holds none.
     */
    public String getAppId() {
        return (String) store.getValue(SettingsRegistry.appId);
    }

    public boolean isLoggingEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.loggingEnabled);
    }

    public int getAnimationDuration() {
        return (Integer) store.getValue(SettingsRegistry.animationDuration);
    }

    public int getMinSessionLength() {
        return (Integer) store.getValue(SettingsRegistry.minSessionLength);
    }

    public int getTierLevel() {
        return (Integer) store.getValue(SettingsRegistry.tierLevel);
    }

    public int getPriority() {
        return (Integer) store.getValue(SettingsRegistry.priority);
    }

    public String getZoneId() {
        return (String) store.getValue(SettingsRegistry.zoneId);
    }

    /**
     * No range check is applied, so zero or negative values are returned exactly as stored.
     */
    public int getMaxConcurrent() {
        return (Integer) store.getValue(SettingsRegistry.maxConcurrent);
    }

    /**
     * Read independently of getMaxDuration, and nothing here checks that the minimum does not
     * exceed the maximum.
     */
    public int getMinDuration() {
        return (Integer) store.getValue(SettingsRegistry.minDuration);
    }

    public int getMaxDuration() {
        return (Integer) store.getValue(SettingsRegistry.maxDuration);
    }

    /**
     * Separate from the banner width key; the two are never compared here.
     */
    public int getCreativeWidth() {
        return (Integer) store.getValue(SettingsRegistry.creativeWidth);
    }

    public boolean isMuteOnStart() {
        return (Boolean) store.getValue(SettingsRegistry.muteOnStart);
    }

    public int getCreativeHeight() {
        return (Integer) store.getValue(SettingsRegistry.creativeHeight);
    }

    public boolean isOpenInBrowser() {
        return (Boolean) store.getValue(SettingsRegistry.openInBrowser);
    }

    public boolean isCloseEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.closeEnabled);
    }

    public boolean isSkipEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.skipEnabled);
    }

    public boolean isPostbackEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.postbackEnabled);
    }

    /**
     * No clamping is applied, so any int the store holds, including a negative one, reaches the
     * caller.
     */
    public int getSampleRate() {
        return (Integer) store.getValue(SettingsRegistry.sampleRate);
    }

    public boolean isTestMode() {
        return (Boolean) store.getValue(SettingsRegistry.testMode);
    }

    /**
     * Uses a different key from the one getTimeout reads. Both are Long values, and neither getter
     * converts units.
     */
    public long getTimeoutMillis() {
        return (Long) store.getValue(SettingsRegistry.timeoutMillis);
    }

    public int getBatchSize() {
        return (Integer) store.getValue(SettingsRegistry.batchSize);
    }

    public boolean isEventTracked() {
        return (Boolean) store.getValue(SettingsRegistry.eventTracked);
    }

    public boolean isDebugLogging() {
        return (Boolean) store.getValue(SettingsRegistry.debugLogging);
    }

    public int getAdSlot() {
        return (Integer) store.getValue(SettingsRegistry.adSlot);
    }

    public String getCampaignId() {
        return (String) store.getValue(SettingsRegistry.campaignId);
    }

    public int getMaxShowCount() {
        return (Integer) store.getValue(SettingsRegistry.maxShowCount);
    }

    public String getPlacementId() {
        return (String) store.getValue(SettingsRegistry.placementId);
    }

    public boolean isCachingEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.cachingEnabled);
    }

    public boolean isSecure() {
        return (Boolean) store.getValue(SettingsRegistry.secure);
    }

    public boolean isVerbose() {
        return (Boolean) store.getValue(SettingsRegistry.verbose);
    }

    /**
     * Independent of cacheTtl, and no unit conversion is applied to either value.
     */
    public long getExpirySeconds() {
        return (Long) store.getValue(SettingsRegistry.expirySeconds);
    }

    public int getMaxLoadAttempts() {
        return (Integer) store.getValue(SettingsRegistry.maxLoadAttempts);
    }

    public int getPageSize() {
        return (Integer) store.getValue(SettingsRegistry.pageSize);
    }

    public boolean isVibrateEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.vibrateEnabled);
    }

    /**
     * Unlike the timeout getters above, this is an Integer, so it must be stored as one.
     */
    public int getSessionTimeout() {
        return (Integer) store.getValue(SettingsRegistry.sessionTimeout);
    }

    public int getRetryDelay() {
        return (Integer) store.getValue(SettingsRegistry.retryDelay);
    }

    public boolean isSoundEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.soundEnabled);
    }

    public boolean isAutoPlay() {
        return (Boolean) store.getValue(SettingsRegistry.autoPlay);
    }

    public boolean isFullscreen() {
        return (Boolean) store.getValue(SettingsRegistry.fullscreen);
    }

    public boolean isOverviewMode() {
        return (Boolean) store.getValue(SettingsRegistry.overviewMode);
    }

    public int getFrameRate() {
        return (Integer) store.getValue(SettingsRegistry.frameRate);
    }

    public boolean isAnalyticsEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.analyticsEnabled);
    }

    public boolean isSilentMode() {
        return (Boolean) store.getValue(SettingsRegistry.silentMode);
    }

    public boolean isAutoClose() {
        return (Boolean) store.getValue(SettingsRegistry.autoClose);
    }

    public int getCacheSize() {
        return (Integer) store.getValue(SettingsRegistry.cacheSize);
    }

    /**
     * Returned as stored; a null here is not replaced with any default string.
     */
    public String getUserAgent() {
        return (String) store.getValue(SettingsRegistry.userAgent);
    }

    public boolean isPrivacyMode() {
        return (Boolean) store.getValue(SettingsRegistry.privacyMode);
    }

    public boolean isSdkEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.sdkEnabled);
    }

    /**
     * Returns the viewHardwareAccelerated value as stored, and nothing in this method supplies a
     * default.
     */
    public boolean isDefaultTrue() {
        return (Boolean) store.getValue(SettingsRegistry.viewHardwareAccelerated);
    }

    public boolean isInContainerEnabled() {
        return (Boolean) store.getValue(SettingsRegistry.viewClickOverlay);
    }

    public boolean isTimingDisabled() {
        return (Boolean) store.getValue(SettingsRegistry.viewTimingDisabled);
    }

    /**
     * Backed by viewOpenLinkWithoutActivity; it reports only the stored flag and checks nothing
     * else.
     */
    public boolean isAvailable() {
        return (Boolean) store.getValue(SettingsRegistry.viewOpenLinkWithoutActivity);
    }

    /**
     * Reads viewShowDelay, which is a different key from both loadDelay and retryDelay.
     */
    public long getDelay() {
        return (Long) store.getValue(SettingsRegistry.viewShowDelay);
    }

    public boolean isOfflineAllowed() {
        return (Boolean) store.getValue(SettingsRegistry.ALLOW_OFFLINE_REQUESTS);
    }

    public int getFadeDuration() {
        return (Integer) store.getValue(SettingsRegistry.viewFadeDuration);
    }

    public int getCloseSize() {
        return (Integer) store.getValue(SettingsRegistry.viewCloseSize);
    }

    public int getCloseMarginTop() {
        return (Integer) store.getValue(SettingsRegistry.viewCloseMarginTop);
    }

    /**
     * Alias of getCloseMarginTop: both return the same value, so changing that key changes both.
     */
    public int getTopMargin() {
        return getCloseMarginTop();
    }

    public int getCloseMarginSide() {
        return (Integer) store.getValue(SettingsRegistry.viewCloseMarginSide);
    }

    /**
     * Follows the same alias pattern for the side margin.
     */
    public int getSideMargin() {
        return getCloseMarginSide();
    }

    public int getTouchSize() {
        return (Integer) store.getValue(SettingsRegistry.viewCloseTouchSize);
    }

    /**
     * Returns the close touch size itself, not a separate padding value.
     */
    public int getTouchPadding() {
        return getTouchSize();
    }

    public boolean isCloseOnLeft() {
        return (Boolean) store.getValue(SettingsRegistry.viewCloseOnLeft);
    }

    /**
     * isTouchOnLeft and isLeftAligned both delegate to isCloseOnLeft, so all three always agree.
     */
    public boolean isTouchOnLeft() {
        return isCloseOnLeft();
    }

    public boolean isLeftAligned() {
        return isCloseOnLeft();
    }

    public boolean isRefreshOnFocus() {
        return (Boolean) store.getValue(SettingsRegistry.viewRefreshOnFocus);
    }
}
