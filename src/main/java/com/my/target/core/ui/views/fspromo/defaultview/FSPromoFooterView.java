/*
 * A full-screen promo footer: an inner container aligned to this view's bottom holds a start
 * image, which shows the banner's brand bitmap, and an end image, which shows a bitmap embedded as
 * Base64 and opens an intent when tapped. The constructor only creates the views. initImages
 * attaches them and loads the end bitmap, and layoutViews sizes and places both images and wires
 * the click. setBanner fills the start image. The compact flag and dpConverter set in the
 * constructor steer the sizing in layoutViews.
 */
package com.my.target.core.ui.views.fspromo.defaultview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.my.target.core.Logger;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;

import app.delegate.NativeStrings;

/**
 * The lint warning is suppressed because the only constructor takes extra arguments, so this view
 * cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
public class FSPromoFooterView extends RelativeLayout {

    private final ImageView startImage;
    private final ImageView endImage;
    private final RelativeLayout container;
    private final ViewUtils dpConverter;
    /**
     * When true, layoutViews makes the logos a fifth of the container height instead of a third.
     */
    private final boolean compact;
    /**
     * Builds its intent from an action and a URI taken from NativeStrings. Any failure, such as no
     * activity able to handle the intent, is logged instead of thrown.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            try {
                Intent intent = new Intent(NativeStrings.decode(""), Uri.parse(NativeStrings.decode("")));
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (!(getContext() instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);
            } catch (Throwable e) {
                Logger.log(e.getMessage());
            }
        }
    };

    public FSPromoFooterView(Context context, ViewUtils dpConverter, boolean compact) {
        super(context);
        container = new RelativeLayout(context);
        endImage = new ImageView(context);
        endImage.setContentDescription(NativeStrings.decode(""));
        startImage = new ImageView(context);
        startImage.setContentDescription(NativeStrings.decode(""));
        this.dpConverter = dpConverter;
        this.compact = compact;
    }

    /**
     * Adding the container a second time would throw, since it would already have a parent. The
     * end image is added first, so the start image draws above it where they overlap.
     */
    final void initImages() {
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        container.setLayoutParams(containerLayoutParams);
        Context context = getContext();
        byte[] imageBytes = Base64.decode(NativeStrings.decode(""), Base64.DEFAULT);
        // the embedded image is drawn for xhdpi and scaled to the screen density
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = 320;
        // For example, on a 480 dpi screen the scale is 480/320 = 1.5, so a 100 px wide image
        // decodes to 150 px.
        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
        endImage.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options));
        container.addView(endImage);
        container.addView(startImage);
        addView(container);
    }

    /**
     * Integer division sets the logo height: a 300 px container gives 100 px, or 60 px when
     * compact.
     */
    final void layoutViews(int containerHeight, boolean isSmallMargin) {
        int logoHeight = containerHeight / 3;
        if (compact) {
            logoHeight = containerHeight / 5;
        }

        LayoutParams portraitLogoParams = new LayoutParams(dpConverter.dpToPx(196),
                logoHeight);
        if (isSmallMargin) {
            portraitLogoParams.setMargins(dpConverter.dpToPx(8),
                    dpConverter.dpToPx(4),
                    dpConverter.dpToPx(8),
                    dpConverter.dpToPx(16));
        } else {
            portraitLogoParams.setMargins(dpConverter.dpToPx(24),
                    dpConverter.dpToPx(16),
                    dpConverter.dpToPx(18),
                    dpConverter.dpToPx(16));
        }
        portraitLogoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // Start alignment is used from API 17, with left alignment on older versions.
        if (ViewUtils.isSdkAtLeast(17)) {
            portraitLogoParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        } else {
            portraitLogoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        startImage.setScaleType(ImageView.ScaleType.FIT_START);
        startImage.setLayoutParams(portraitLogoParams);

        LayoutParams brandImageParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                logoHeight);
        if (isSmallMargin) {
            brandImageParams.setMargins(dpConverter.dpToPx(8),
                    dpConverter.dpToPx(4),
                    dpConverter.dpToPx(8),
                    dpConverter.dpToPx(16));
        } else {
            brandImageParams.setMargins(dpConverter.dpToPx(24),
                    dpConverter.dpToPx(16),
                    dpConverter.dpToPx(24),
                    dpConverter.dpToPx(16));
        }
        brandImageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // Falls back to right alignment on older versions.
        if (ViewUtils.isSdkAtLeast(18)) {
            brandImageParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        } else {
            brandImageParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        endImage.setScaleType(ImageView.ScaleType.FIT_END);
        endImage.setLayoutParams(brandImageParams);
        // Taps on the end image do nothing until this method has run.
        endImage.setOnClickListener(clickListener);
    }

    /**
     * banner must not be null. If the navigation type does not match or no bitmap is present, the
     * start image keeps whatever it showed before.
     */
    public void setBanner(CardBanner banner) {
        ImageData brandImage = banner.getBrandImage();
        if (NativeStrings.decode("").equals(banner.getNavigationType()) && brandImage != null
                && brandImage.getData() != null) {
            startImage.setImageBitmap(brandImage.getData());
        }
    }
}
