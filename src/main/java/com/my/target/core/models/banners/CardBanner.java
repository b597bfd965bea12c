/*
 * Extends GridBanner with card styling: button and label colors, icons, a close delay and the
 * section settings for its cards. Some getters read the parent's state: getCardItems returns the
 * same card list as getCards, getBrandImage the grid icon and getSubcategory the grid subcategory.
 * Style is one field reached by two getter and setter pairs, so setStyle and setCardStyle
 * overwrite each other.
 */
package com.my.target.core.models.banners;

import com.my.target.core.models.SectionBannerData;
import java.util.List;
import com.my.target.nativeads.models.ImageData;

public final class CardBanner extends GridBanner {

    private ImageData pauseIcon;

    /**
     * Its own close delay, kept apart from the allowCloseDelay of the SectionBannerData held in
     * cardSettings.
     */
    private float allowCloseDelay;
    private int buttonColor;
    private int buttonPressedColor;
    private int buttonTextColor;
    private int cardStyle;
    private boolean closeOnClick;
    private int labelColor;
    private ImageData defaultIcon;
    private ImageData playIcon;
    private ImageData storeIcon;
    private SectionBannerData cardSettings;

    public CardBanner(String id, String type) {
        super(id, type);
    }

    public final float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public final void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    public final int getButtonColor() {
        return buttonColor;
    }

    public final void setButtonColor(int buttonColor) {
        this.buttonColor = buttonColor;
    }

    public final void setButtonPressedColor(int buttonPressedColor) {
        this.buttonPressedColor = buttonPressedColor;
    }

    public final void setButtonTextColor(int buttonTextColor) {
        this.buttonTextColor = buttonTextColor;
    }

    /**
     * The element type is chosen by the caller and not checked; the list holds CardItem, so naming
     * another Banner subtype fails with ClassCastException only when an element is used as that
     * type.
     */
    @SuppressWarnings("unchecked")
    public final <T extends Banner> List<T> getCardItems() {
        return getCards();
    }

    public final ImageData getBrandImage() {
        return getIcon();
    }

    public final String getSubcategory() {
        return getSubCategory();
    }

    public final boolean isCloseOnClick() {
        return closeOnClick;
    }

    /**
     * Same value as getCardStyle; e.g. setCardStyle(2) then getStyle() gives 2.
     */
    public final int getStyle() {
        return cardStyle;
    }

    public final void setStyle(int style) {
        this.cardStyle = style;
    }

    public final int getCardStyle() {
        return cardStyle;
    }

    public final void setCardStyle(int cardStyle) {
        this.cardStyle = cardStyle;
    }

    public final void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public final ImageData getDefaultIcon() {
        return defaultIcon;
    }

    public final void setDefaultIcon(ImageData defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public final ImageData getPlayIcon() {
        return playIcon;
    }

    public final void setPlayIcon(ImageData playIcon) {
        this.playIcon = playIcon;
    }

    public final ImageData getStoreIcon() {
        return storeIcon;
    }

    public final void setStoreIcon(ImageData storeIcon) {
        this.storeIcon = storeIcon;
    }

    public final SectionBannerData getCardSettings() {
        return cardSettings;
    }

    /**
     * Keeps the passed object itself, so later changes to it show through getCardSettings.
     */
    public final void setCardSettings(SectionBannerData cardSettings) {
        this.cardSettings = cardSettings;
    }

    public final ImageData getPauseIcon() {
        return pauseIcon;
    }
}
