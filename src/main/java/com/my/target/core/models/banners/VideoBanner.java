package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;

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

    public final float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public final void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    public final boolean isAllowReplay() {
        return allowReplay;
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
