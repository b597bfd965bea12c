package com.my.target.core.engines;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.my.target.core.controllers.CallAwaiter;
import com.my.target.core.facades.SectionFacade;
import com.my.target.core.models.banners.ImageBanner;
import com.my.target.core.ui.views.FSImageView;
import com.my.target.core.ui.views.controls.IconButton;

import java.util.List;

/**
 * Engine for a fullscreen section of image banners: shows them one after another, each for its timeout
 * (seconds), counts each one shown, and opens the one on screen when it is clicked.
 */
public final class VideoEngine extends BaseEngine implements View.OnClickListener {

    private final SectionFacade facade;
    private final List<ImageBanner> banners;
    private final FSImageView imageView;
    private CallAwaiter.Callback listener;
    private int current = -1;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((current + 1) % banners.size());
        }
    };

    public VideoEngine(SectionFacade facade, ViewGroup container, Context context) {
        super(container, context);
        this.facade = facade;
        this.banners = facade.getBanners();
        imageView = new FSImageView(context);
        imageView.getCloseButton().setOnClickListener(this);
        imageView.getImageView().setOnClickListener(this);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (!banners.isEmpty()) {
            show(0);
        }
    }

    private void show(int index) {
        current = index;
        ImageBanner banner = banners.get(index);
        imageView.setImages(banner.getPortraitImage() != null ? banner.getPortraitImage().getData() : null,
                banner.getLandscapeImage() != null ? banner.getLandscapeImage().getData() : null,
                facade.getSection().getCloseIcon() != null ? facade.getSection().getCloseIcon().getBitmap() : null);
        facade.handleDisplay(banner);
        if (banners.size() > 1 && banner.getTimeout() > 0) {
            imageView.postDelayed(next, banner.getTimeout() * 1000L);
        }
    }

    @Override
    public void setListener(CallAwaiter.Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof IconButton) {
            if (listener != null) {
                listener.onCloseClick();
            }
        } else if (current >= 0) {
            facade.handleClick(banners.get(current));
            if (listener != null) {
                listener.onClick(true);
            }
        }
    }

    @Override
    public void onDismiss() {
        imageView.removeCallbacks(next);
        facade.handleDismiss();
    }
}
