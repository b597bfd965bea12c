/*
 * Carries the display settings of one native ad item on top of Banner: texts, flags, counters,
 * colours, a set of icons and the raw JSON object the item came with. Every member is a plain
 * accessor with no validation, so reference fields stay null and numbers stay 0 until set. Some
 * values are written and read under different names: setPaidType feeds getStatus, and
 * setHighlighted feeds isItemHighlight.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;
import org.json.JSONObject;

public final class NativeBanner extends Banner {

    /**
     * Returned by getStatus, so a caller asking for the status gets whatever string was last
     * passed to setPaidType.
     */
    private String paidType;
    private boolean hasNotification;
    /**
     * Read back through isItemHighlight, not through a getter named after the field.
     */
    private boolean highlighted;
    private boolean banner;
    private String bubbleId;
    private String category;
    private int coins;
    /**
     * Background and text colours of the coins are kept as plain ints with no range check, and
     * they stay 0 until set.
     */
    private int coinsBgColor;
    private ImageData coinsIcon;
    private int coinsTextColor;
    /**
     * The JSON object is stored by reference, so changes the caller later makes to it show through
     * getData.
     */
    private JSONObject data;
    private ImageData extraIcon;
    private ImageData highlightIcon;
    private ImageData icon;
    private ImageData labelIcon;
    private String labelText;
    private boolean main;
    private ImageData mainIcon;
    /**
     * Stays 0 until setPosition is called, and nothing here checks it against the positions of
     * other items.
     */
    private int position;
    private boolean requireCategoryHighlight;
    private boolean requireWifi;
    private ImageData secondaryIcon;
    private ImageData statusIcon;
    private boolean subItem;
    /**
     * Stays 0 until setVotes is called; any int is accepted, including negative values.
     */
    private int votes;

    public NativeBanner(String id, String type) {
        super(id, type);
    }

    public final String getStatus() {
        return paidType;
    }

    public final void setPaidType(String paidType) {
        this.paidType = paidType;
    }

    public final boolean isHasNotification() {
        return hasNotification;
    }

    public final void setHasNotification(boolean hasNotification) {
        this.hasNotification = hasNotification;
    }

    public final boolean isItemHighlight() {
        return highlighted;
    }

    public final void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public final void setBanner(boolean banner) {
        this.banner = banner;
    }

    public final void setBubbleId(String bubbleId) {
        this.bubbleId = bubbleId;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setCoins(int coins) {
        this.coins = coins;
    }

    public final void setCoinsBgColor(int coinsBgColor) {
        this.coinsBgColor = coinsBgColor;
    }

    public final void setCoinsIcon(ImageData coinsIcon) {
        this.coinsIcon = coinsIcon;
    }

    public final void setCoinsTextColor(int coinsTextColor) {
        this.coinsTextColor = coinsTextColor;
    }

    public final JSONObject getData() {
        return data;
    }

    public final void setData(JSONObject data) {
        this.data = data;
    }

    public final ImageData getExtraIcon() {
        return extraIcon;
    }

    public final void setExtraIcon(ImageData extraIcon) {
        this.extraIcon = extraIcon;
    }

    public final ImageData getHighlightIcon() {
        return highlightIcon;
    }

    public final void setHighlightIcon(ImageData highlightIcon) {
        this.highlightIcon = highlightIcon;
    }

    public final ImageData getIcon() {
        return icon;
    }

    public final void setIcon(ImageData icon) {
        this.icon = icon;
    }

    public final void setLabelIcon(ImageData labelIcon) {
        this.labelIcon = labelIcon;
    }

    public final void setLabelText(String labelText) {
        this.labelText = labelText;
    }

    public final void setMain(boolean main) {
        this.main = main;
    }

    public final ImageData getMainIcon() {
        return mainIcon;
    }

    public final void setMainIcon(ImageData mainIcon) {
        this.mainIcon = mainIcon;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    public final void setRequireCategoryHighlight(boolean requireCategoryHighlight) {
        this.requireCategoryHighlight = requireCategoryHighlight;
    }

    public final void setRequireWifi(boolean requireWifi) {
        this.requireWifi = requireWifi;
    }

    public final ImageData getSecondaryIcon() {
        return secondaryIcon;
    }

    public final void setSecondaryIcon(ImageData secondaryIcon) {
        this.secondaryIcon = secondaryIcon;
    }

    public final void setStatusIcon(ImageData statusIcon) {
        this.statusIcon = statusIcon;
    }

    public final void setSubItem(boolean subItem) {
        this.subItem = subItem;
    }

    public final int getVotes() {
        return votes;
    }

    public final void setVotes(int votes) {
        this.votes = votes;
    }
}
