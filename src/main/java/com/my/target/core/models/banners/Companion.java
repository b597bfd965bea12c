/*
 * Keeps the attributes of a companion ad from an answer: slot id, API framework, asset and
 * expanded sizes, and its HTML, iframe or static resource, each written by its own setter. A list
 * of these is attached to a video banner or a request item through setCompanions.
 */
package com.my.target.core.models.banners;

public final class Companion extends Banner {

    private String adSlotId;
    private String apiFramework;
    private int assetHeight;
    private int assetWidth;
    private int expandedHeight;
    private int expandedWidth;
    private String htmlResource;
    private String iframeResource;
    private String required;
    private String staticResource;

    public Companion(String id, String type) {
        super(id, type);
    }

    /**
     * The setter spells ID in capitals while the field is adSlotId, so callers must use this exact
     * name.
     */
    public final void setAdSlotID(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public final void setApiFramework(String apiFramework) {
        this.apiFramework = apiFramework;
    }

    public final void setAssetHeight(int assetHeight) {
        this.assetHeight = assetHeight;
    }

    public final void setAssetWidth(int assetWidth) {
        this.assetWidth = assetWidth;
    }

    public final void setExpandedHeight(int expandedHeight) {
        this.expandedHeight = expandedHeight;
    }

    public final void setExpandedWidth(int expandedWidth) {
        this.expandedWidth = expandedWidth;
    }

    public final void setHtmlResource(String htmlResource) {
        this.htmlResource = htmlResource;
    }

    public final void setIframeResource(String iframeResource) {
        this.iframeResource = iframeResource;
    }

    /**
     * Kept as the string the answer gave, not turned into a boolean.
     */
    public final void setRequired(String required) {
        this.required = required;
    }

    public final void setStaticResource(String staticResource) {
        this.staticResource = staticResource;
    }
}
