/*
 * Holds the images of an image banner on top of what BannerType keeps: one portrait and one
 * landscape image, a list for each orientation, a single general image and a rotation flag. Every
 * member is a plain getter or setter with no checks. Each image or list therefore stays null until
 * a parser or caller sets it.
 */
package com.my.target.core.models.banners;

import com.my.target.nativeads.models.ImageData;
import java.util.List;

public final class ImageBanner extends BannerType {

    private ImageData portraitImage;
    private ImageData landscapeImage;

    /**
     * These per-orientation lists are kept apart from the single portrait and landscape images
     * above, and nothing here keeps the two in step.
     */
    private List<ImageData> landscapeImages;
    private List<ImageData> portraitImages;
    /**
     * This general image is stored independently of the orientation-specific images and is not
     * derived from them.
     */
    private ImageData image;
    private boolean rotated;

    public ImageBanner(String id, String type) {
        super(id, type);
    }

    public final List<ImageData> getLandscapeImages() {
        return landscapeImages;
    }

    public final void setLandscapeImages(List<ImageData> landscapeImages) {
        this.landscapeImages = landscapeImages;
    }

    public final List<ImageData> getPortraitImages() {
        return portraitImages;
    }

    public final void setPortraitImages(List<ImageData> portraitImages) {
        this.portraitImages = portraitImages;
    }

    public final ImageData getImage() {
        return image;
    }

    public final void setImage(ImageData image) {
        this.image = image;
    }

    public final void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public final ImageData getPortraitImage() {
        return portraitImage;
    }

    public final void setPortraitImage(ImageData portraitImage) {
        this.portraitImage = portraitImage;
    }

    public final ImageData getLandscapeImage() {
        return landscapeImage;
    }

    public final void setLandscapeImage(ImageData landscapeImage) {
        this.landscapeImage = landscapeImage;
    }
}
