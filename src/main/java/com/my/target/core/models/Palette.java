/*
 * Holds two slide look settings; overlay alpha starts at 10 and border width at 0 until set.
 */
package com.my.target.core.models;

/**
 * The look of a genre's slides.
 */
public final class Palette {

    private int overlayAlpha = 10;
    private int borderWidth;

    public final void setOverlayAlpha(int overlayAlpha) {
        this.overlayAlpha = overlayAlpha;
    }

    public final void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }
}
