/*
 * Static helpers for video ads: one tests how a string ends, one picks the video whose height best
 * fits a target, and two place companion banners and premium choice items on a video timeline. The
 * placement methods sort the given time values and hand them out in order, first to a section's
 * banners and then, while values remain, to its premium items. Each item that gets no usable value
 * is marked with point -1. They return the distinct accepted times in ascending order.
 */
package com.my.target.core.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import app.delegate.NativeStrings;

import com.my.target.core.Logger;
import com.my.target.core.models.banners.CompanionBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.models.ChoiceItem;
import com.my.target.core.models.sections.CardSection;
import com.my.target.core.models.sections.SlideSection;
import com.my.target.nativeads.models.VideoData;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class VideoUtils {

    /**
     * True when the string does not end with the decoded suffix; endsWith is called directly on
     * the argument, so it must not be null.
     */
    public static boolean isNotSuffixed(@NonNull String str) {
        return !str.endsWith(NativeStrings.decode(""));
    }

    /**
     * Walks the list once and keeps the first video that wins under the rule below, so ties keep
     * the earlier entry, and an empty list returns null. Example with target 720 and heights 480,
     * 1080, 720: 480 is taken first, 1080 is skipped because the pick is already not above 720,
     * and 720 then replaces 480 as a taller fit. With heights 1080, 1440 the result is 1080.
     */
    @Nullable
    public static VideoData findClosestVideo(@NonNull List<VideoData> videoList, int minHeight) {
        // Holds the height of the current pick, not a difference, and is logged at the end; it
        // stays 0 for an empty list.
        int minDiff = 0;
        VideoData videoData = null;
        for (VideoData video : videoList) {
            int height = video.getHeight();
            // Prefer the tallest video not above the target height, otherwise the shortest one above it
            boolean supported = (videoData == null || !((height > minHeight || minDiff <= minHeight) && (height > minHeight || height <= minDiff) && (height <= minHeight || height >= minDiff)));
            if (supported) {
                videoData = video;
                minDiff = height;
            }
        }
        Logger.debug(new StringBuilder(NativeStrings.decode("")).append(minDiff).append(NativeStrings.decode("")).toString());
        return videoData;
    }

    /**
     * Sorts the caller's array in place, then gives value i to the i-th banner; a banner of the
     * decoded type does not advance the index, so the next item gets the same value. Values above
     * duration get point -1 and are not returned, and so do items left without a value. Example:
     * values {30, 10, 20}, duration 25, two banners and one premium item give points 10, 20 and -1
     * and return {10, 20}.
     */
    @Nullable
    public static float[] assignBannerValues(@NonNull SlideSection slideSection, @NonNull float[] values, float duration) {
        // A set, so a time shared by several items appears only once in the result.
        Set<Float> jointValues = new HashSet<>();
        if (values.length > 0) {
            Arrays.sort(values);
        }
        int i = 0;
        List<CompanionBanner> banners = slideSection.getBanners();
        for (CompanionBanner banner : banners) {
            if (i < values.length) {
                float value = values[i];
                if (!banner.getType().equals(NativeStrings.decode(""))) {
                    i++;
                }
                if (value > duration) {
                    Logger.debug(new StringBuilder(NativeStrings.decode("")).append(value).append(NativeStrings.decode("")).toString());
                    banner.setPoint(-1.0f);
                } else {
                    banner.setPoint(value);
                    jointValues.add(Float.valueOf(value));
                }
            } else {
                banner.setPoint(-1.0f);
            }
        }
        // Premium items are filled only when there are more values than banners, and they continue
        // from the index the banners reached.
        if (values.length > banners.size()) {
            List<ChoiceItem> productBannerItems = slideSection.getPremiumItems();
            for (ChoiceItem productBannerItem : productBannerItems) {
                if (i < values.length) {
                    int i2 = i;
                    i++;
                    float value2 = values[i2];
                    if (value2 > duration) {
                        Logger.debug(new StringBuilder(NativeStrings.decode("")).append(value2).append(NativeStrings.decode("")).toString());
                        productBannerItem.setPoint(-1.0f);
                    } else {
                        productBannerItem.setPoint(value2);
                        jointValues.add(Float.valueOf(value2));
                    }
                } else {
                    productBannerItem.setPoint(-1.0f);
                }
            }
        }
        // Copies the set into an array and sorts it, because HashSet iteration has no order; an
        // empty set gives an empty array.
        float[] result = new float[jointValues.size()];
        int i3 = 0;
        for (Float f : jointValues) {
            result[i3] = f.floatValue();
            i3++;
        }
        Arrays.sort(result);
        return result;
    }

    /**
     * With a non-null array this works like assignBannerValues. With null, every banner and then
     * every premium item computes its own time: a positive percent of duration, else an existing
     * point inside 0..duration, else the midpoint. The time is then rounded to one decimal.
     */
    public static float[] assignNativeBannerValues(@NonNull CardSection cardSection, @Nullable float[] values, float duration) {
        Set<Float> jointValues = new HashSet<>();
        if (values != null && values.length > 0) {
            Arrays.sort(values);
        }
        int i = 0;
        List<VideoBanner> banners = cardSection.getBanners();
        for (VideoBanner banner : banners) {
            float value;
            if (values == null) {
                if (banner.getPointPercent() > 0.0f) {
                    value = (banner.getPointPercent() / 100.0f) * duration;
                } else if (banner.getPoint() >= 0.0f && banner.getPoint() <= duration) {
                    value = banner.getPoint();
                } else {
                    value = duration / 2.0f;
                }
                // Rounds to tenths: 7.46 becomes 74.6, rounds to 75 and ends as 7.5; percent 25
                // with duration 30 gives 7.5, which is unchanged.
                value = ((float) Math.round(value * 10.0f)) / 10.0f;
                banner.setPoint(value);
            } else {
                if (i < values.length) {
                    value = values[i];
                    if (!banner.getType().equals(NativeStrings.decode(""))) {
                        i++;
                    }
                    if (value > duration) {
                        Logger.debug(new StringBuilder(NativeStrings.decode("")).append(value).append(NativeStrings.decode("")).toString());
                        banner.setPoint(-1.0f);
                        // Skips the set add below, so rejected times are not returned.
                        continue;
                    } else {
                        banner.setPoint(value);
                    }
                } else {
                    banner.setPoint(-1.0f);
                    continue;
                }
            }
            jointValues.add(Float.valueOf(value));
        }
        // A null array always fills the premium items, since each one computes its own time.
        if (values == null || values.length > banners.size()) {
            List<ChoiceItem> productBannerItems = cardSection.getPremiumItems();
            for (ChoiceItem productBannerItem : productBannerItems) {
                float value2;
                if (values == null) {
                    if (productBannerItem.getPointPercent() > 0.0f) {
                        value2 = (productBannerItem.getPointPercent() / 100.0f) * duration;
                    } else if (productBannerItem.getPoint() >= 0.0f && productBannerItem.getPoint() <= duration) {
                        value2 = productBannerItem.getPoint();
                    } else {
                        value2 = duration / 2.0f;
                    }
                    value2 = ((float) Math.round(value2 * 10.0f)) / 10.0f;
                    productBannerItem.setPoint(value2);
                } else if (i < values.length) {
                    int i2 = i;
                    i++;
                    value2 = values[i2];
                    if (value2 > duration) {
                        Logger.debug(new StringBuilder(NativeStrings.decode("")).append(value2).append(NativeStrings.decode("")).toString());
                        productBannerItem.setPoint(-1.0f);
                        continue;
                    } else {
                        productBannerItem.setPoint(value2);
                    }
                } else {
                    productBannerItem.setPoint(-1.0f);
                    continue;
                }
                jointValues.add(Float.valueOf(value2));
            }
        }
        float[] result = new float[jointValues.size()];
        int i3 = 0;
        for (Float f : jointValues) {
            result[i3] = f.floatValue();
            i3++;
        }
        Arrays.sort(result);
        return result;
    }
}
