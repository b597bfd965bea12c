package com.my.target.core.models.banners;

import app.delegate.NativeStrings;

/**
 * The base of all banners.
 */
public abstract class BaseBanner {

    /** The call-to-action text for a banner that names none, by the banner's navigation type. */
    public static String getDefaultCtaText(String navigationType) {
        if (NativeStrings.decode("").equals(navigationType)) {
            return NativeStrings.decode("");
        }
        return NativeStrings.decode("");
    }
}
