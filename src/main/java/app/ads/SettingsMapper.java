/*
 * Dispatcher that keeps one BoundedTaskQueue for each ad configuration, except the default. Each
 * queue's capacity comes from an integer setting chosen by ad type, size and event source. New
 * tasks are PostbackTask3 instances with retry enabled. Results come back through onEvent into
 * complete, and failures through onResult into fail. The base class keys responses by their
 * configuration through keyOf and hands stored callbacks to deliver or deliverFailure.
 */
package app.ads;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingsMapper extends AbstractDispatcher {

    SettingsMapper(RatingManager ratingManager) {
        super(ratingManager);
    }

    // Picks the setting that holds the queue capacity for the given ad configuration
    private static ParamKey getEntry(AdListener3 adInfo) {
        // For banners, size must be non-null, because equals is called on it.
        AdSize size = adInfo.getSize();
        // Example: a BANNER-size banner from SECONDARY returns intSetting11, and a
        // MEDIUM_RECTANGLE banner from PRIMARY returns intSetting12.
        if (adInfo.getType() == AdType.BANNER) {
            if (size.equals(AdSize.BANNER)) {
                if (adInfo.getSource() == EventSource.PRIMARY)
                    return SettingsRegistry.intSetting10;
                else if (adInfo.getSource() == EventSource.SECONDARY)
                    return SettingsRegistry.intSetting11;
            } else if (size.equals(AdSize.MEDIUM_RECTANGLE)) {
                if (adInfo.getSource() == EventSource.PRIMARY)
                    return SettingsRegistry.intSetting12;
                else if (adInfo.getSource() == EventSource.SECONDARY)
                    return SettingsRegistry.intSetting13;
            } else if (size.equals(AdSize.FLUID)) {
                if (adInfo.getSource() == EventSource.PRIMARY)
                    return SettingsRegistry.intSetting14;
                else if (adInfo.getSource() == EventSource.SECONDARY)
                    return SettingsRegistry.intSetting15;
            } else if (size.equals(AdSize.LARGE_BANNER)) {
                if (adInfo.getSource() == EventSource.PRIMARY)
                    return SettingsRegistry.intSetting16;
                else if (adInfo.getSource() == EventSource.SECONDARY)
                    return SettingsRegistry.intSetting17;
            }
        } else if (adInfo.getType() == AdType.INTERSTITIAL) {
            // Interstitials ignore size and are chosen by source alone, for example SECONDARY
            // gives intSetting19.
            if (adInfo.getSource() == EventSource.PRIMARY)
                return SettingsRegistry.intSetting18;
            else if (adInfo.getSource() == EventSource.SECONDARY)
                return SettingsRegistry.intSetting19;
        }
        // An unlisted size, source or type falls through to intSetting10, the same setting as a
        // PRIMARY standard banner.
        return SettingsRegistry.intSetting10;
    }

    /**
     * Bulk load notifications are ignored here.
     */
    @Override
    public void onAdsLoaded(List response) {}

    @Override
    AdTask newTask(AdListener3 adInfo) {
        PostbackTask3 dispatchTask = new PostbackTask3(adInfo, this, context);
        // Every task this dispatcher creates is allowed to retry.
        dispatchTask.setRetryEnabled(true);
        return dispatchTask;
    }

    /**
     * The callback must be a PlaybackListener and the response an AdInfo; otherwise the casts
     * throw ClassCastException.
     */
    @Override
    void deliver(Object callback, AdItem adResponse) {
        ((PlaybackListener) callback).onEvent((AdInfo) adResponse);
    }

    @Override
    void deliverFailure(Object callback, AdListener3 adInfo, int errorCode) {
        // The checks are independent, so a callback that implements both interfaces gets both
        // notifications, and one that implements neither gets none.
        if (callback instanceof ResultListener)
            ((ResultListener) callback).onResult(adInfo, errorCode);
        if (callback instanceof PlaybackListener)
            ((PlaybackListener) callback).onProgress(errorCode);
    }

    @Override
    Map createEntries() {
        Collection configs = AdListener3.getAll();
        // Initial size equals the configuration count, although the default configuration is
        // skipped below.
        Map targetEntries = new HashMap<AdListener3, BoundedTaskQueue>(configs.size());
        for (Object config : configs) {
            AdListener3 adInfo = (AdListener3) config;
            if (adInfo.equals(AdListener3.DEFAULT))
                continue;
            ParamKey entry = getEntry(adInfo);
            // Each capacity is read from settings once, when the entries are built, and the
            // setting value must be an Integer for the cast to succeed.
            int capacity = (Integer) context.execute(entry);
            targetEntries.put(adInfo, new BoundedTaskQueue(capacity));
        }
        return targetEntries;
    }

    @Override
    AdListener3 keyOf(AdItem adResponse) {
        // Responses must be AbstractAdResponse instances, and their configuration is the map key
        // used in createEntries.
        return ((AbstractAdResponse) adResponse).getConfig();
    }

    @Override
    public void onEvent(AdInfo adInfo) {
        // A delivered ad is handed to complete as an AdItem, which settles the pending work for
        // its configuration.
        complete((AdItem) adInfo);
    }

    @Override
    public void onResult(AdListener3 adInfo, int errorCode) {
        // A failure for a configuration is passed to fail together with its error code.
        fail(adInfo, errorCode);
    }

    /**
     * Progress and error counts are ignored by this dispatcher.
     */
    @Override
    public void onProgress(int size) {}

    @Override
    public void onError(int size) {}
}
