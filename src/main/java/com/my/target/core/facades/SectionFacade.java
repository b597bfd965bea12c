/*
 * Loads a section of image banners. load() takes the first portrait and first landscape image of
 * every banner, makes them the banner's current images and fetches them together with the
 * section's close icon. When the fetch finishes, loadCallback drops banners that have no loaded
 * bitmap, then reports onError if none remain or onLoad otherwise. isReady() and getBanners()
 * therefore reflect the pruned list after loading. The listener hears of display at most once per
 * facade, but of every click and dismissal.
 */
package com.my.target.core.facades;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.core.Logger;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.models.sections.Section;
import com.my.target.core.net.MediaLoader;
import com.my.target.core.net.MediaLoader.LoadCallback;
import com.my.target.nativeads.models.ImageData;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SectionFacade implements AdFacade {

    private final Section section;

    /**
     * Taken from the section at construction and pruned in place by loadCallback.
     */
    private final ArrayList<ImageBanner> banners;

    private final Context context;
    private final AdConfig adConfig;

    private Listener listener;
    /**
     * Becomes true the first time onDisplay is delivered and is never reset, so later displays
     * send stats only.
     */
    private boolean displayed;

    private LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onLoad() {

            // Drop banners none of whose images got a bitmap.
            for (Iterator<ImageBanner> iterator = banners.iterator(); iterator.hasNext(); ) {
                final ImageBanner banner = iterator.next();

                List<ImageData> landscape = banner.getLandscapeImages();
                List<ImageData> portrait = banner.getPortraitImages();

                boolean hasLandscape = false;
                boolean hasPortrait = false;

                // Every image in both lists is checked, not only the first ones load() fetched, so
                // a bitmap on any entry keeps the banner.
                if (landscape != null) {
                    for (ImageData imageData: landscape) {
                        if (imageData.getBitmap() != null ) {
                            hasLandscape = true;
                        }
                    }
                }

                if (portrait != null) {
                    for (ImageData imageData: portrait) {
                        if (imageData.getBitmap() != null ) {
                            hasPortrait = true;
                        }
                    }
                }

                if (!hasPortrait && !hasLandscape) {
                    // Removal goes through the iterator because removing from the list during a
                    // for-each would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }

            // An empty list means no banner can be shown, so the load counts as failed.
            if (banners.isEmpty()){

                Logger.error(NativeStrings.decrypt(""));

                if (listener != null) {
                    listener.onError(NativeStrings.decrypt(""), SectionFacade.this);
                }

            } else {
                if (listener != null) {
                    listener.onLoad(SectionFacade.this);
                }
            }
        }
    };

    public ArrayList<ImageBanner> getBanners() {
        return banners;
    }

    public Section getSection() {
        return section;
    }

    @Override
    public boolean isReady() {
        // Ready when any banner has a current portrait or landscape image with data; an empty list
        // gives false.
        for (ImageBanner imageBanner: banners) {
            if ((imageBanner.getPortraitImage() != null && imageBanner.getPortraitImage().getData() != null) ||
                    ((imageBanner.getLandscapeImage() != null && imageBanner.getLandscapeImage().getData() != null))) {
                return true;
            }
        }
        return false;
    }

    public SectionFacade(@NonNull Section section, @NonNull AdConfig adConfig, @NonNull Context context) {
        this.section = section;
        this.banners = section.getBanners();
        this.adConfig = adConfig;
        this.context = context;
        Logger.debug(NativeStrings.decrypt(""));
    }

    @Override
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void handleDisplay(@NonNull Banner banner) {
        if (adConfig != null) {
            AdConfig.sendBannerShowStats(banner, context);
        }

        // Stats are sent on every display, but onDisplay fires only while displayed is still
        // false.
        if (listener != null && !displayed) {
            listener.onDisplay(this);
            displayed = true;
        }
    }

    public void handleClick(@NonNull Banner banner) {
        if (adConfig != null) {
            adConfig.trackBanner(banner, context);
        }
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public void handleDismiss() {
        if (listener != null) {
            listener.onDismiss(this);
        }
    }

    @Override
    public void  load() {

        List<ImageData> portraitImages;
        List<ImageData> landscapeImages;
        List<MediaData> images = new ArrayList<>();

        for (ImageBanner banner: banners) {

            portraitImages = banner.getPortraitImages();
            landscapeImages = banner.getLandscapeImages();

                // No screen fitting happens here: the first entry of each list is used as it is.
                if (portraitImages != null && !portraitImages.isEmpty()) {
                    ImageData port = portraitImages.get(0);
                    images.add(port);
                    banner.setPortraitImage(port);
                }

                if (landscapeImages != null && !landscapeImages.isEmpty()) {
                    ImageData land = landscapeImages.get(0);
                    images.add(land);
                    banner.setLandscapeImage(land);
                }

        }

        // The close icon is fetched even when no banner image was found. The loader then still
        // runs, and loadCallback reports onError because no banner has a bitmap.
        if (section.getCloseIcon() != null) {
            images.add(section.getCloseIcon());
        }


        // Nothing at all to fetch is an error at once, with no loader call.
        if (images.size() > 0) {
            MediaLoader.getInstance().load(images, context, loadCallback);
        } else {
            if (listener != null) {
                listener.onError(NativeStrings.decrypt(""), this);
            }
        }

    }
}
