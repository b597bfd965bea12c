/*
 * Fills the container given to the constructor with a full-size FSImageView that shows the
 * banner's portrait and landscape images and its close icon, and reports the display to the facade
 * once the view is added. Close-button clicks go to the listener as a close request. Image clicks
 * go to the facade as a banner click and then to the listener with true. Dismissal is forwarded to
 * the facade after the base class handles it.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.my.target.core.controllers.CallAwaiter;
import com.my.target.core.facades.ImageBannerFacade;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.ui.views.FSImageView;
import com.my.target.core.ui.views.controls.IconButton;

import app.delegate.NativeStrings;

/**
 * Engine for fullscreen image banners.
 * */
public final class ImagePromoEngine extends BaseEngine implements View.OnClickListener {

    /**
     * Supplies the banner and receives the display, click and dismiss reports.
     */
    private final ImageBannerFacade facade;
    private final ImageBanner banner;
    /**
     * May stay null, so every use below is null-checked and clicks still reach the facade without
     * it.
     */
    private CallAwaiter.Callback listener;

    public ImagePromoEngine(ImageBannerFacade facade, ViewGroup container, Context context) {
        super(container, context);

        this.facade = facade;

        FSImageView imageView = new FSImageView(context);
        imageView.getCloseButton().setOnClickListener(this);
        imageView.getImageView().setOnClickListener(this);

        this.banner = facade.getBanner();

        // Each image is passed as null when the banner lacks it, so the view gets all three slots
        // whether or not the banner has them.
        imageView.setImages(
                banner.getPortraitImage() != null ? banner.getPortraitImage().getData() : null,
                banner.getLandscapeImage() != null ? banner.getLandscapeImage().getData() : null,
                banner.getCloseIcon() != null ? banner.getCloseIcon().getBitmap() : null
        );
        // Age restrictions are applied only when present and not equal to the decoded constant.
        if (banner.getAgeRestrictions() != null) {

            if (!banner.getAgeRestrictions().equals(NativeStrings.decode("")))
            imageView.setAgeRestrictions(banner.getAgeRestrictions());
        }

        ViewGroup.LayoutParams p =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.addView(imageView, p);
        // Display is reported only after the view is in the container.
        facade.handleDisplay(banner);
    }

    @Override
    public void setListener(CallAwaiter.Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        facade.handleDismiss();
    }

    /**
     * Nothing is held beyond the view and the facade, so release has no work here.
     */
    @Override
    public void onRelease() {

    }

    @Override
    public void onClick(View v) {
        // The source is told apart by type: any IconButton counts as close, and any other view,
        // here the image view, counts as a banner click.
        if (v instanceof IconButton) {
            if(listener != null) listener.onCloseClick();
        } else {
            facade.handleClick(this.banner);
            if (listener != null)
                listener.onClick(true);
        }
    }
}
