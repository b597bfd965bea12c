/*
 * Turns a server click mask into named flags: the int constructor tests each of the eleven part
 * bits once and copies the result into every alias field of that part, so all aliases of one part
 * always agree. The no-argument and boolean constructors only pick a preset mask and pass it on.
 * Every field is final, so an object never changes once built; a new mask needs a new ClickArea.
 */
package com.my.target.core.models;

/**
 * Which parts of a banner take a click: a bit mask from the server, one bit per part.
 */
public final class ClickArea {

    private static final int TITLE = 1;
    private static final int DESCRIPTION = 2;
    private static final int IMAGE = 4;
    private static final int ICON = 8;
    private static final int CTA = 16;
    private static final int RATING = 32;
    private static final int VOTES = 64;
    private static final int DOMAIN = 128;
    private static final int CATEGORY = 256;
    private static final int AGE = 512;
    private static final int BANNER = 1024;
    /**
     * All eleven part bits together: 1 + 2 + 4 + ... + 1024 = 2047.
     */
    private static final int ALL = 2047;
    /** The default mask: the call-to-action button and the image. */
    private static final int DEFAULT = CTA | IMAGE;

    private final int value;

    public final boolean titleClickable, title, titleClick;
    public final boolean descriptionClickable, description, descriptionClick, subtitle, bodyClickable;
    public final boolean imageClickable, imageClick, mediaClickable, background, backgroundClick;
    public final boolean iconClickable, icon, iconClick;
    public final boolean ctaClickable, ctaButton, ctaClick;
    public final boolean ratingClickable, rating, ratingClick;
    public final boolean votesClickable;
    public final boolean domain, domainClickable;
    public final boolean categoryClickable, categoryClick;
    public final boolean ageRestrictionsClickable, ageClick;
    public final boolean bannerClickable, banner, wholeBannerClickable, fullClickable, clickWhole, anywhere, all;
    public final boolean contentClickable, textClickable;

    public ClickArea() {
        this(DEFAULT);
    }

    /**
     * True picks the full mask 2047; false picks the default CTA | IMAGE = 16 + 4 = 20.
     */
    public ClickArea(boolean all) {
        this(all ? ALL : DEFAULT);
    }

    public ClickArea(int value) {
        this.value = value;
        title = titleClick = titleClickable = has(TITLE);
        description = descriptionClick = descriptionClickable = subtitle = bodyClickable = has(DESCRIPTION);
        imageClickable = imageClick = mediaClickable = background = backgroundClick = has(IMAGE);
        iconClickable = icon = iconClick = has(ICON);
        ctaClickable = ctaButton = ctaClick = has(CTA);
        ratingClickable = rating = ratingClick = has(RATING);
        votesClickable = has(VOTES);
        domain = domainClickable = has(DOMAIN);
        categoryClickable = categoryClick = has(CATEGORY);
        ageRestrictionsClickable = ageClick = has(AGE);
        // The whole banner counts as clickable when the BANNER bit is set or every one of the
        // eleven bits is; e.g. 2047 sets it, and 1024 alone sets it, but 1023 (all bits but
        // BANNER) does not.
        bannerClickable = banner = wholeBannerClickable = fullClickable = clickWhole = anywhere = all = (value & ALL) == ALL || has(BANNER);
        // Both lines read flags set above, so they must stay after them; with the default mask 20,
        // textClickable is false and contentClickable is true through the image bit.
        textClickable = titleClickable || descriptionClickable;
        contentClickable = textClickable || imageClickable || iconClickable;
    }

    private boolean has(int bit) {
        return (value & bit) != 0;
    }

    public final int getValue() {
        return value;
    }

    public final int getCode() {
        return value;
    }

    /**
     * The mask in binary without leading zeros, e.g. 20 gives "10100"; toString returns the same
     * text.
     */
    public final String describe() {
        return Integer.toBinaryString(value);
    }

    @Override
    public final String toString() {
        return describe();
    }
}
