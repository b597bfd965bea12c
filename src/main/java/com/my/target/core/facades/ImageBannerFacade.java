/*
 * Prepares an image banner for display by choosing, for each screen orientation, the candidate
 * image that best fits the device screen, then fetching the chosen images and the close icon
 * through the shared MediaLoader. load() measures the screen and calls pickBestImage once per
 * orientation. It stores each pick back on the banner and hands the list to the loader, whose
 * completion reaches the listener through loadCallback. isReady() reads the picks that load()
 * stored. The handle methods send display and click events to stats or tracking before telling the
 * listener.
 */
package com.my.target.core.facades;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.my.target.core.Logger;
import com.my.target.core.async.ErrorReporter;
import com.my.target.core.models.AdConfig;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.net.MediaLoader;
import com.my.target.core.net.MediaLoader.LoadCallback;
import com.my.target.core.providers.DeviceInfoProvider;
import com.my.target.nativeads.models.ImageData;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.List;

public final class ImageBannerFacade implements AdFacade {

    private Context context;
    private ImageBanner banner;
    private AdConfig adConfig;
    private Listener listener;
    /**
     * Relays the loader's completion to whatever listener is set at that moment, so setListener
     * may still be called after load() as long as it comes before completion.
     */
    private LoadCallback loadCallback = new LoadCallback() {
        @Override
        public void onLoad() {
            if (listener != null) {
                listener.onLoad(ImageBannerFacade.this);
            }
        }
    };

    // Returns the image with the largest area when fitted into the target size;
    // scanning stops as soon as the fitted area no longer grows.
    @Nullable
    private ImageData pickBestImage(@NonNull List<ImageData> images, int targetWidth, int targetHeight) {
        ImageData result = null;
        float maxSquare = 0;
        // A zero height would make the target aspect ratio infinite or NaN, so no image is picked
        // and load() skips that orientation.
        if (targetHeight == 0) {
            Logger.debug(NativeStrings.decrypt(""));
            return null;
        }

        float targetAspectRatio = targetWidth / (float) targetHeight;

        for (ImageData imageData : images) {
            if (imageData.getWidth() > 0 && imageData.getHeight() > 0) {
                float aspectRatio = imageData.getWidth() / (float) imageData.getHeight();
                float width;
                float height;
                // The image is relatively wider than the target, so width is the limiting side.
                // Example: target 1080x1920 (ratio 0.5625), image 1200x800 (ratio 1.5) gives width
                // 1080, height 720 and area 777600.
                if (targetAspectRatio < aspectRatio) {
                    width = imageData.getWidth() > targetWidth ? targetWidth : imageData.getWidth();
                    height = width / aspectRatio;
                } else {
                    // Height limits here. Example: image 600x1200 (ratio 0.5) in the same target
                    // keeps height 1200, since it is under 1920, and width 600, area 720000.
                    // Smaller images are never scaled up.
                    height = imageData.getHeight() > targetHeight ? targetHeight : imageData.getHeight();
                    width = height * aspectRatio;
                }
                float square = width * height;
                // Candidates compete on fitted area, so an image larger than the target scores no
                // higher than one that just fills it.
                if (square > maxSquare) {
                    maxSquare = square;
                    result = imageData;
                } else {
                    break;
                }
            } else {
                // An image with a non-positive side cannot be fitted, so it is reported together
                // with the banner id and skipped, without ending the scan.
                ErrorReporter r = new ErrorReporter(new StringBuilder(NativeStrings.decrypt(""))
                        .append(imageData.getWidth())
                        .append(NativeStrings.decrypt(""))
                        .append(imageData.getHeight())
                        .append(NativeStrings.decrypt(""))
                        .append(banner.getId())
                        .toString()
                );
                r.setClassName(getClass().getName());
                r.setLevel(40);
                r.setType(NativeStrings.decrypt(""));
                r.setUrl(imageData.getUrl());
                r.setContext(context);
                r.send();
            }
        }
        return result;
    }

    @Override
    public boolean isReady() {
        // True once the banner holds a current portrait or landscape image whose data is present;
        // load() sets these current images through setPortraitImage and setLandscapeImage.
        if (banner == null) {
            return false;
        }
        boolean hasPortrait = banner.getPortraitImage() != null && banner.getPortraitImage().getData() != null;
        boolean hasLandscape = banner.getLandscapeImage() != null && banner.getLandscapeImage().getData() != null;
        return hasLandscape || hasPortrait;

    }

    public ImageBannerFacade(@NonNull ImageBanner banner, @NonNull AdConfig adConfig, @NonNull Context context) {
        this.banner = banner;
        this.adConfig = adConfig;
        this.context = context;
        Logger.debug(NativeStrings.decrypt(""));
    }

    @Override
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void load() {
        List<MediaData> images = new ArrayList<>();


        int displayWidth;
        int displayHeight;

        // Refreshes the cached screen size before reading it, so the picks follow the current
        // display.
        DeviceInfoProvider.getInstance().getDeviceInfo().readScreenSize(context);

        displayWidth = DeviceInfoProvider.getInstance().getDeviceInfo().getScreenWidth();
        displayHeight = DeviceInfoProvider.getInstance().getDeviceInfo().getScreenHeight();

        // Makes the targets independent of the current rotation. Example: a 1920x1080 reading
        // gives a portrait target of 1080x1920, and the landscape call below swaps them to
        // 1920x1080.
        int targetWidth = Math.min(displayWidth, displayHeight);
        int targetHeight = Math.max(displayWidth, displayHeight);

        ImageData port = pickBestImage(banner.getPortraitImages(), targetWidth, targetHeight);

        if (port != null) {
            images.add(port);
            banner.setPortraitImage(port);
        }

        ImageData land = pickBestImage(banner.getLandscapeImages(), targetHeight, targetWidth);

        if (land != null) {
            images.add(land);
            banner.setLandscapeImage(land);
        }

        // The close icon is fetched only when there is an image for it to close.
        if (port != null || land != null) {
            if (banner.getCloseIcon() != null) {
                images.add(banner.getCloseIcon());
            }
        }

        // With no pick in either orientation, the listener gets onError and the loader is never
        // started.
        if (images.size() > 0) {
            MediaLoader.getInstance().load(images, context, loadCallback);
        } else {
            if (listener != null) {
                listener.onError(NativeStrings.decrypt(""), this);
            }
        }

    }

    public ImageBanner getBanner() {
        return banner;
    }

    /**
     * Show stats go out for the banner passed in, not the field, and the listener hears of every
     * call.
     */
    public void handleDisplay(@NonNull Banner banner) {
        if (adConfig != null) {
            AdConfig.sendBannerShowStats(banner, context);
        }
        if (listener != null) {
            listener.onDisplay(this);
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
}
