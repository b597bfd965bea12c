/*
 * Gathers the media a card banner needs and fetches it in one MediaLoader call, reporting onLoad
 * to the listener when done. That media is the main image, icon, video preview and one video file,
 * each card's image and the close, play and pause icons. When nothing needs fetching, onLoad fires
 * straight away. The remaining methods route display, click, card-display, replace and video
 * events to AdConfig's stats helpers and, for events that concern the whole ad, to the listener.
 */
package com.my.target.core.facades;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.core.Logger;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.CardItem;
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

public final class PromoBannerFacade implements AdFacade {

    @NonNull
    private final Context context;
    @NonNull
    private final CardBanner banner;
    @NonNull
    private final AdConfig adConfig;
    @Nullable
    private Listener listener;
    @NonNull
    private final LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onLoad() {
            if (listener != null) {
                listener.onLoad(PromoBannerFacade.this);
            }
        }
    };


    @NonNull
    public CardBanner getBanner() {
        return banner;
    }

    @Override
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public PromoBannerFacade(@NonNull CardBanner banner, @NonNull AdConfig adConfig, @NonNull Context context) {
        this.banner = banner;
        this.adConfig = adConfig;
        this.context = context;
        Logger.debug(NativeStrings.decrypt(""));
    }

    /**
     * Always true: load() reports success even when there is no media, and nothing here records a
     * failed fetch.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    public void handleDisplay(@NonNull Banner banner) {
        AdConfig.sendBannerShowStats(banner, context);
        if (listener != null) {
            listener.onDisplay(this);
        }
    }

    public void handleClick(@NonNull Banner banner) {
        adConfig.trackBanner(banner, context);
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

        List<MediaData> images = new ArrayList<>();

        if (banner.getImage() != null) {
            images.add(banner.getImage());
        }

        if (banner.getIcon() != null) {
            images.add(banner.getIcon());
        }

        VideoBanner videoBanner = banner.getVideoBanner();

        if (videoBanner != null) {

            if (videoBanner.getPreview() != null) {
                images.add(videoBanner.getPreview());
            }

            // Only the video VideoUtils.findClosestVideo returns for the value 360 is a candidate,
            // and it is fetched only when isNotSuffixed accepts its URL.
            VideoData videoData = VideoUtils.findClosestVideo(videoBanner.getVideos(), 360);

            if (videoData != null && VideoUtils.isNotSuffixed(videoData.getUrl())) {
                images.add(videoData);
            }
        }

        List<CardItem> cards = banner.getCards();
        // Every card contributes its image, placed after the main media and before the control
        // icons.
        if (!cards.isEmpty()) {
            for (CardItem card : cards) {
                images.add(card.getImage());
            }
        }

        if (banner.getCloseIcon() != null) {
            images.add(banner.getCloseIcon());
        }

        if (banner.getPlayIcon() != null) {
            images.add(banner.getPlayIcon());
        }

        if (banner.getPauseIcon() != null) {
            images.add(banner.getPauseIcon());
        }


        // Nothing to fetch still counts as loaded, so the listener never waits on the loader.
        if (images.isEmpty()){
            if (listener != null) {
                listener.onLoad(PromoBannerFacade.this);
            }
        } else {
            MediaLoader.getInstance().load(images, context, loadCallback);
        }
    }

    /**
     * Card impressions send show stats only and do not fire onDisplay on the listener.
     */
    public void handleCardDisplay(@NonNull Banner card) {
        AdConfig.sendBannerShowStats(card, context);
    }

    /**
     * A replace counts as a click on the old banner. The new banner also gets a URL stat unless it
     * equals the old one, so replacing a banner with itself sends only the click.
     */
    public void handleReplace(@NonNull Banner oldBanner, @NonNull Banner banner) {
        handleClick(oldBanner);
        if (!oldBanner.equals(banner)) {
            AdConfig.sendStatsByUrl(banner, NativeStrings.decrypt(""), context);
        }
    }

    /**
     * The playback position is forwarded along with the stat set.
     */
    public void sendStats(@NonNull Set<Stat> stats, float position) {
        AdConfig.sendStats(stats, position, context);
    }

    public void handleClickWithUrl(@NonNull Banner itemBanner, @NonNull String s) {
        AdConfig.sendStatsByUrl(itemBanner, s, context);
    }

    public void handleVideoCompleted() {
        if (listener != null) {
            listener.onVideoCompleted(this);
        }
    }

}
