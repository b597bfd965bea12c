/*
 * Prepares a video banner by fetching its preview image and one selected video file. It then
 * relays load completion, playback stats and display, click, dismiss and completion events to
 * AdConfig and the listener. load() reports onLoad directly when there is nothing to fetch, which
 * is why isReady() always returns true.
 */
package com.my.target.core.facades;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.core.Logger;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.models.stats.Stat;
import com.my.target.core.net.MediaLoader;
import com.my.target.core.net.MediaLoader.LoadCallback;
import com.my.target.core.utils.VideoUtils;
import com.my.target.nativeads.models.VideoData;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class VideoBannerFacade implements AdFacade {

    private final VideoBanner banner;

    private final AdConfig adConfig;

    private final Context context;


    @Nullable
    private Listener listener;
    /**
     * Relays the loader's completion to whatever listener is set when it arrives.
     */
    @NonNull
    private final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onLoad() {
            if (listener != null) {
                listener.onLoad(VideoBannerFacade.this);
            }
        }
    };

    public VideoBannerFacade(VideoBanner videoBanner, AdConfig adConfig, Context context) {
        this.banner = videoBanner;
        this.adConfig = adConfig;
        this.context = context;
        Logger.debug(NativeStrings.decrypt(""));
    }

    @NonNull
    public VideoBanner getBanner() {
        return banner;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void handleDisplay(@NonNull Banner banner) {
        if (adConfig != null) {
            AdConfig.sendBannerShowStats(banner, context);
        }
        if (listener != null) {
            listener.onDisplay(this);
        }
    }

    public void handleClick(@NonNull Banner banner) {
        if (adConfig != null) {
            adConfig.trackBanner(banner, context);
        }
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public void handleDismiss() {
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    @Override
    public void load() {

        List<MediaData> videoCovers = new ArrayList<>();

        if (banner.getPreview() != null) {
            videoCovers.add(banner.getPreview());
        }

        // Only the video VideoUtils.findClosestVideo returns for the value 360 is a candidate, and
        // it is fetched only if isNotSuffixed accepts its URL.
        VideoData videoData = VideoUtils.findClosestVideo(banner.getVideos(), 360);

        if (videoData != null && VideoUtils.isNotSuffixed(videoData.getUrl())) {
            videoCovers.add(videoData);
        }

        // No preview and no usable video still counts as loaded.
        if (videoCovers.isEmpty()) {
            if (listener != null) {
                listener.onLoad(this);
            }
        } else {
            MediaLoader.getInstance().load(videoCovers, context, loadCallback);
        }
    }

    /**
     * Stats are sent only when a video banner is given. The banner itself is not passed on, only
     * the stat set and the position.
     */
    public void sendStats(@Nullable VideoBanner videoBanner, @NonNull Set<Stat> stats, float position) {
        if (videoBanner != null) {
            AdConfig.sendStats(stats, position, context);
        }
    }

    /**
     * A null item sends nothing, so the URL stat needs a banner to attach to.
     */
    public void handleClickWithUrl(@Nullable Banner itemBanner, @NonNull String s) {
        if (itemBanner != null) {
            AdConfig.sendStatsByUrl(itemBanner, s, context);
        }
    }

    public void handleVideoCompleted() {
        if (listener != null) {
            listener.onVideoCompleted(this);
        }
    }
}
