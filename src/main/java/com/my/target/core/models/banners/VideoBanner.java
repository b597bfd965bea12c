/*
 * Holds a video banner's playback settings on top of CompanionBanner and exposes them under
 * several names. The mute flag is read as isMuted, isStartMuted and isAutoMute, and the close
 * delay as getSkipTime, getSkipThreshold and getAllowCloseDelay. Autoplay is read as
 * isPlayOnStart, and its negation as isPaused. The duration and the video list come from the
 * superclass, and getRatio and hasDuration derive their values from them.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.models.VideoData;
import java.util.List;

public final class VideoBanner extends CompanionBanner {

    private boolean allowBackButton;
    private float allowCloseDelay;
    private boolean allowReplay;
    private boolean autoMute;
    private boolean autoPlay;
    private String closeActionText;
    private ImageData preview;
    private String replayActionText;
    private boolean showPlayerControls;

    public VideoBanner(String id, String type) {
        super(id, type);
    }

    public final boolean isAllowBackButton() {
        return allowBackButton;
    }

    public final void setAllowBackButton(boolean allowBackButton) {
        this.allowBackButton = allowBackButton;
    }

    /**
     * Both mute readers return the stored autoMute flag; the class keeps no separate current-mute
     * state.
     */
    public final boolean isMuted() {
        return autoMute;
    }

    public final boolean isStartMuted() {
        return autoMute;
    }

    public final boolean isPlayOnStart() {
        return autoPlay;
    }

    /**
     * Paused is the inverse of autoplay: autoPlay false gives isPaused true, so a banner left with
     * its defaults reports paused.
     */
    public final boolean isPaused() {
        return !autoPlay;
    }

    /**
     * Whether skipping is allowed follows the superclass's close permission, while the delay
     * before a skip comes from allowCloseDelay.
     */
    public final boolean isSkipEnabled() {
        return isAllowClose();
    }

    public final float getSkipTime() {
        return allowCloseDelay;
    }

    public final float getSkipThreshold() {
        return allowCloseDelay;
    }

    public final String getSkipText() {
        return closeActionText;
    }

    public final String getReplayText() {
        return replayActionText;
    }

    public final boolean isShowControls() {
        return showPlayerControls;
    }

    /**
     * The end card is tied to the replay flag, so setAllowReplay(true) also turns the end card on.
     */
    public final boolean isEndCardEnabled() {
        return allowReplay;
    }

    public final float getMaxDuration() {
        return getDuration();
    }

    /**
     * A duration of 0 or below counts as no duration.
     */
    public final boolean hasDuration() {
        return getDuration() > 0;
    }

    /** The width to height ratio of the banner's first video, 0 when unknown. */
    public final float getRatio() {
        List<VideoData> videos = getVideos();
        // With no videos, or a first video whose height is 0 or below, the method returns 0 rather
        // than dividing by zero.
        if (videos == null || videos.isEmpty() || videos.get(0).getHeight() <= 0) {
            return 0;
        }
        // The float cast makes the division fractional: a 1280 by 720 video gives about 1.78,
        // where whole-number division would give 1.
        return videos.get(0).getWidth() / (float) videos.get(0).getHeight();
    }

    public final float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public final void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    public final void setAllowReplay(boolean allowReplay) {
        this.allowReplay = allowReplay;
    }

    public final boolean isAutoMute() {
        return autoMute;
    }

    public final void setAutoMute(boolean autoMute) {
        this.autoMute = autoMute;
    }

    public final boolean isAutoPlay() {
        return autoPlay;
    }

    public final void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public final String getCloseActionText() {
        return closeActionText;
    }

    public final void setCloseActionText(String closeActionText) {
        this.closeActionText = closeActionText;
    }

    public final ImageData getPreview() {
        return preview;
    }

    public final void setPreview(ImageData preview) {
        this.preview = preview;
    }

    public final String getReplayActionText() {
        return replayActionText;
    }

    public final void setReplayActionText(String replayActionText) {
        this.replayActionText = replayActionText;
    }

    public final boolean isShowPlayerControls() {
        return showPlayerControls;
    }

    public final void setShowPlayerControls(boolean showPlayerControls) {
        this.showPlayerControls = showPlayerControls;
    }
}
