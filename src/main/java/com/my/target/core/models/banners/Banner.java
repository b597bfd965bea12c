/*
 * Holds what every banner shares: a fixed id and type from the constructor, a list of stats with
 * nulls and repeats kept out, a click area that starts at the default mask, and links, labels,
 * sizes and flags written one by one by setters. Subclasses add their own content through the
 * protected constructor. addStats sends each element through addStat, so single and batch adds get
 * the same checks.
 */
package com.my.target.core.models.banners;

import com.my.target.core.models.ClickArea;
import com.my.target.nativeads.models.ImageData;
import com.my.target.core.models.stats.BaseStat;
import com.my.target.core.models.stats.Stat2;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of an answer: its id and type, links, click area and stats.
 */
public abstract class Banner extends BaseBanner {

    private ImageData closeIcon;

    private String title;
    private String description;

    private final String id;
    private final String type;
    /**
     * Created with the banner and handed out as is by getStats, so callers that add to it directly
     * skip the null and repeat checks of addStat.
     */
    private final ArrayList<BaseStat> stats = new ArrayList<>();
    /**
     * Starts as new ClickArea(), the mask CTA | IMAGE = 20, so a banner given no mask takes clicks
     * on its button and image only.
     */
    private ClickArea clickArea = new ClickArea();
    private String trackingLink;
    private String finalLink;
    private String navigationType;
    private String deepLink;
    private String urlScheme;
    private String bundleId;
    private String advertisingLabel;
    private String ageRestrictions;
    private String ctaText;
    /**
     * The boolean flags start false until their setters run.
     */
    private boolean openInBrowser;
    private boolean directLink;
    private boolean usePlayStoreAction;
    private boolean appInstalled;
    /**
     * Timeout, width and height start at 0 until set.
     */
    private int timeout;
    private int width;
    private int height;

    /**
     * Protected, so only subclasses create banners; id and type can't change afterwards.
     */
    protected Banner(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public final String getId() {
        return id;
    }

    public final String getType() {
        return type;
    }

    public final ArrayList<BaseStat> getStats() {
        return stats;
    }

    /**
     * Ignores null and any stat the list already contains, judged by the stat's equals on the
     * incoming object before any copy. A stat that is not a BaseStat is copied into a new BaseStat
     * with its type and URL, so the list holds only BaseStat.
     */
    public final void addStat(Stat2 stat) {
        if (stat != null && !stats.contains(stat)) {
            stats.add(stat instanceof BaseStat ? (BaseStat) stat : new BaseStat(stat.getType(), stat.getUrl()));
        }
    }

    /**
     * A null list throws NullPointerException in the loop; null elements are skipped by addStat.
     */
    public final void addStats(List<? extends Stat2> stats) {
        for (Stat2 stat : stats) {
            addStat(stat);
        }
    }

    public final String getTrackingLink() {
        return trackingLink;
    }

    public final void setTrackingLink(String trackingLink) {
        this.trackingLink = trackingLink;
    }

    public final void setFinalLink(String finalLink) {
        this.finalLink = finalLink;
    }

    public final String getNavigationType() {
        return navigationType;
    }

    public final void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public final String getDeepLink() {
        return deepLink;
    }

    public final void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public final String getUrlScheme() {
        return urlScheme;
    }

    public final void setUrlScheme(String urlScheme) {
        this.urlScheme = urlScheme;
    }

    public final String getBundleId() {
        return bundleId;
    }

    public final void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public final String getAdvertisingLabel() {
        return advertisingLabel;
    }

    public final void setAdvertisingLabel(String advertisingLabel) {
        this.advertisingLabel = advertisingLabel;
    }

    public final String getAgeRestrictions() {
        return ageRestrictions;
    }

    public final void setAgeRestrictions(String ageRestrictions) {
        this.ageRestrictions = ageRestrictions;
    }

    public final String getCtaText() {
        return ctaText;
    }

    public final void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public final ClickArea getClickArea() {
        return clickArea;
    }

    public final void setClickArea(ClickArea clickArea) {
        this.clickArea = clickArea;
    }

    public final boolean isOpenInBrowser() {
        return openInBrowser;
    }

    public final void setOpenInBrowser(boolean openInBrowser) {
        this.openInBrowser = openInBrowser;
    }

    public final boolean isDirectLink() {
        return directLink;
    }

    public final void setDirectLink(boolean directLink) {
        this.directLink = directLink;
    }

    public final boolean getUsePlayStoreAction() {
        return usePlayStoreAction;
    }

    public final void setUsePlayStoreAction(boolean usePlayStoreAction) {
        this.usePlayStoreAction = usePlayStoreAction;
    }

    public final void setAppInstalled(boolean appInstalled) {
        this.appInstalled = appInstalled;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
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

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final ImageData getCloseIcon() {
        return closeIcon;
    }
}
