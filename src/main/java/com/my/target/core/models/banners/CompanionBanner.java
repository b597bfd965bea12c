/*
 * Describes a video ad with companions: playback rules (close, pause, seek, skip), the source tag,
 * the click URL, the companion list and the video files, plus where in the main video it plays.
 * Each value is stored as given by its setter. setBannerTag and setTag write the same field, so
 * the later of the two calls wins.
 */
package com.my.target.core.models.banners;

import com.my.target.core.models.BannerTag;
import com.my.target.nativeads.models.VideoData;
import java.util.List;

public class CompanionBanner extends BannerType {

    private boolean allowClose;
    private boolean allowPause;
    private boolean allowSeek;
    private BannerTag bannerTag;
    private String clickUrl;
    private List<Companion> companions;
    private float duration;
    /**
     * Point is in seconds and pointPercent in percent of the video, as with ChoiceItem's getPoint
     * and getPointPercent; they are separate fields, each set on its own.
     */
    private float point;
    private float pointPercent;
    private float skipAfter;
    private boolean skippable;
    /**
     * Null until setVideoData is called.
     */
    private List<VideoData> videoData;

    public CompanionBanner(String id, String type) {
        super(id, type);
    }

    public final boolean isAllowClose() {
        return allowClose;
    }

    public final void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public final void setAllowPause(boolean allowPause) {
        this.allowPause = allowPause;
    }

    public final void setAllowSeek(boolean allowSeek) {
        this.allowSeek = allowSeek;
    }

    public final void setBannerTag(BannerTag bannerTag) {
        this.bannerTag = bannerTag;
    }

    public final void setTag(BannerTag bannerTag) {
        this.bannerTag = bannerTag;
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    public final void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public final void setCompanions(List<Companion> companions) {
        this.companions = companions;
    }

    public final float getDuration() {
        return duration;
    }

    public final void setDuration(float duration) {
        this.duration = duration;
    }

    public final float getPoint() {
        return point;
    }

    public final void setPoint(float point) {
        this.point = point;
    }

    public final float getPointPercent() {
        return pointPercent;
    }

    public final void setPointPercent(float pointPercent) {
        this.pointPercent = pointPercent;
    }

    public final void setSkipAfter(float skipAfter) {
        this.skipAfter = skipAfter;
    }

    public final void setSkippable(boolean skippable) {
        this.skippable = skippable;
    }

    /**
     * Returns the list passed to setVideoData itself, not a copy, so changes by the caller show
     * here.
     */
    public final List<VideoData> getVideos() {
        return videoData;
    }

    public final void setVideoData(List<VideoData> videoData) {
        this.videoData = videoData;
    }
}
