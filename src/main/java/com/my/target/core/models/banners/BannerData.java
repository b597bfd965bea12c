/*
 * Extends the shared banner with its own content: the raw JSON object, background, icon and image,
 * category texts, a disclaimer, an auto play value, a rating and votes. The JSON passed to setData
 * is what getContent returns, and each other value comes back from its getter as stored.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;
import org.json.JSONObject;

public final class BannerData extends Banner {

    /**
     * Stored as given and returned by getContent; null until setData is called.
     */
    private JSONObject data;
    private int autoPlay;
    private ImageData background;
    private String category;
    private String subCategory;
    private String disclaimer;
    private ImageData icon;
    private ImageData image;
    private float rating;
    private int votes;

    public BannerData(String id, String type) {
        super(id, type);
    }

    public final JSONObject getContent() {
        return data;
    }

    public final void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Kept as an int here, while SectionBannerData stores auto play as a float.
     */
    public final void setAutoPlay(int autoPlay) {
        this.autoPlay = autoPlay;
    }

    public final ImageData getBackground() {
        return background;
    }

    public final void setBackground(ImageData background) {
        this.background = background;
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

    public final float getRating() {
        return rating;
    }

    public final int getVotes() {
        return votes;
    }
}
