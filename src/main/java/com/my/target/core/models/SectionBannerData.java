/*
 * Holds the settings a section passes to its banners as plain fields with defaults, each written
 * by its own setter. Until a setter runs, the label is shown, alpha is 1.0, sound control and the
 * back button are on, and sizes, auto play and close delay are zero.
 */
package com.my.target.core.models;

/**
 * The layout and player settings that a section gives its banners.
 */
public final class SectionBannerData {

    private boolean labelVisible = true;
    /**
     * Starts fully opaque at 1.0.
     */
    private float alpha = 1.0f;
    private int width;
    private int height;
    private boolean soundControl = true;
    /**
     * Kept as a float, so a fractional auto play value keeps its fraction here.
     */
    private float autoPlay;
    private boolean allowBackButton = true;
    private float allowCloseDelay;

    public final boolean isLabelVisible() {
        return labelVisible;
    }

    public final void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
    }

    public final float getAlpha() {
        return alpha;
    }

    public final void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final void setSoundControl(boolean soundControl) {
        this.soundControl = soundControl;
    }

    public final void setAutoPlay(float autoPlay) {
        this.autoPlay = autoPlay;
    }

    public final boolean isAllowBackButton() {
        return allowBackButton;
    }

    public final float getAllowCloseDelay() {
        return allowCloseDelay;
    }
}
