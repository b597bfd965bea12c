package com.facebook.ads.internal.util.image;

/** Icons of the in-app browser's toolbar; each is a small image file beside this class. */
public enum ImageAsset {
    CLOSE("close.png"),
    BROWSER("browser.png"),
    NATIVE_BROWSER("native_browser.png"),
    PADLOCK("padlock.png");

    final String file;

    ImageAsset(String file) {
        this.file = file;
    }
}
