/*
 * Holds a grid of card items with banner-wide texts, images, raw JSON data and an optional video
 * banner. The card list is created with the banner and handed out by getCards, which is how cards
 * are both added and read; CardBanner's getCardItems returns the same list.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.banners.NativePromoBanner;
import com.my.target.nativeads.models.ImageData;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class GridBanner extends BannerType implements NativePromoBanner {

    /**
     * Never null from construction; getCards returns this list itself, so changes made by callers
     * land here.
     */
    private ArrayList<CardItem> cards = new ArrayList<>();
    private String domain;
    private float rating;
    private int votes;
    private String category;
    private String subCategory;
    private String disclaimer;
    private String label;
    private JSONObject data;
    private ImageData icon;
    private ImageData image;
    /**
     * Null until setVideoBanner is called.
     */
    private VideoBanner videoBanner;

    public GridBanner(String id, String type) {
        super(id, type);
    }

    /** The cards of the banner (CardItems), as the caller's type. */
    @SuppressWarnings("unchecked")
    public final <T extends Banner> List<T> getCards() {
        // Unchecked cast: the list holds CardItem whatever T the caller names, so a wrong T fails
        // only when an element is used as that type.
        return (List<T>) cards;
    }

    public final String getDomain() {
        return domain;
    }

    public final float getRating() {
        return rating;
    }

    public final int getVotes() {
        return votes;
    }

    public final void setVotes(int votes) {
        this.votes = votes;
    }

    public final String getCategory() {
        return category;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final String getSubCategory() {
        return subCategory;
    }

    public final void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public final String getDisclaimer() {
        return disclaimer;
    }

    public final void setDisclaimer(String disclaimer) {
        this.disclaimer = disclaimer;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final JSONObject getData() {
        return data;
    }

    public final void setData(JSONObject data) {
        this.data = data;
    }

    public final ImageData getIcon() {
        return icon;
    }

    public final void setIcon(ImageData icon) {
        this.icon = icon;
    }

    public final ImageData getImage() {
        return image;
    }

    public final void setImage(ImageData image) {
        this.image = image;
    }

    public final VideoBanner getVideoBanner() {
        return videoBanner;
    }

    public final void setVideoBanner(VideoBanner videoBanner) {
        this.videoBanner = videoBanner;
    }
}
