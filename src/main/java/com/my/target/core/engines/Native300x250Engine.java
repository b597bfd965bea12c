/*
 * Shows a 300x250 dp native banner inside a MyTargetView. The constructor nests a
 * StandardNative300x250View in a fixed-size AdView centred in the container, and bindFacade takes
 * the facade's first banner. If the banner has an image or icon, they are loaded first and
 * loadListener applies the banner afterwards. Otherwise it is applied at once, unless its type is
 * the one that needs an image. Load, no-ad and click outcomes go to the MyTargetView listener,
 * while clicks and starts also reach the facade by banner id.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.target.ads.MyTargetView;
import com.my.target.core.Logger;
import com.my.target.core.facades.AdComponent;
import com.my.target.core.facades.AdFacade2;
import com.my.target.core.models.MediaData;
import com.my.target.core.models.StyleSettings;
import com.my.target.core.models.banners.BannerData;
import com.my.target.core.net.ImageLoader;
import com.my.target.core.ui.views.AdView;
import com.my.target.core.ui.views.StandardNative300x250View;
import com.my.target.core.utils.ViewUtils;

import app.delegate.NativeStrings;

import java.util.ArrayList;

public final class Native300x250Engine extends BaseEngine implements View.OnClickListener {
    private final MyTargetView targetView;
    private final AdView adView;
    private final StandardNative300x250View nativeView;
    /**
     * Set in bindFacade and null before that; onClick, onStart and loadListener check it.
     */
    private BannerData banner;
    /**
     * Cleared in onDetach, so later clicks skip selectBanner and onStart skips tracking.
     */
    private AdFacade2 facade;

    /**
     * Runs after ImageLoader finishes; for the image-requiring type a missing image or bitmap ends
     * in onNoAd, otherwise onLoad fires before the banner is applied.
     */
    private ImageLoader.LoadCallback loadListener = new ImageLoader.LoadCallback() {
        @Override
        public final void onLoad() {
            if (Native300x250Engine.this.banner == null) {
                return;
            }
            if (NativeStrings.decode("").equals(Native300x250Engine.this.banner.getType())) {
                if (Native300x250Engine.this.banner.getImage() == null || Native300x250Engine.this.banner
                        .getImage().getBitmap() == null) {
                    Logger.log(NativeStrings.decode(""));
                    if (Native300x250Engine.this.targetView.getListener() != null) {
                        Native300x250Engine.this.targetView.getListener()
                                .onNoAd(NativeStrings.decode(""), Native300x250Engine.this.targetView);
                    }
                    return;
                }
            }
            if (Native300x250Engine.this.targetView.getListener() != null) {
                Native300x250Engine.this.targetView.getListener().onLoad(Native300x250Engine.this.targetView);
            }
            Native300x250Engine.this.applyBanner();
        }
    };

    public Native300x250Engine(MyTargetView targetView, Context context) {
        super(targetView, context);
        this.targetView = targetView;
        this.nativeView = new StandardNative300x250View(context);
        this.adView = new AdView(context);
        ViewUtils viewUtils = new ViewUtils(this.context);
        // 300 by 250 dp is converted to pixels for the AdView's fixed size.
        int height = viewUtils.dipToPx(250);
        this.adView.setFixedSize(viewUtils.dipToPx(300), height);
        // The native view fills the AdView, while the AdView wraps its content and is centred in
        // the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.nativeView.setLayoutParams(layoutParams);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.adView.setLayoutParams(layoutParams);
        this.adView.addView(this.nativeView);
        this.container.addView(this.adView);
    }

    @Override
    public final void setEventListener(Engine.Listener listener) {
    }

    @Override
    public final void onClick(View v) {
        if (this.banner != null) {
            Logger.log(NativeStrings.decode("") + this.banner.getId());
            if (this.facade != null) {
                this.facade.selectBanner(this.banner.getId());
            }
            if (this.targetView.getListener() != null) {
                this.targetView.getListener().onClick(this.targetView);
            }
        }
    }

    @Override
    public final void bindFacade(AdComponent adComponent) {
        if (adComponent instanceof AdFacade2) {
            this.facade = (AdFacade2) adComponent;
            StyleSettings promoAd = this.facade.getPromoAd();
            if (this.facade.getBanners() == null || this.facade.getBanners().isEmpty()) {
                if (this.targetView.getListener() != null) {
                    this.targetView.getListener().onNoAd(NativeStrings.decode(""), this.targetView);
                }
                return;
            }
            // Only the first banner is used; a null entry is reported as no ad.
            this.banner = this.facade.getBanners().get(0);
            if (this.banner == null) {
                if (this.targetView.getListener() != null) {
                    this.targetView.getListener().onNoAd(NativeStrings.decode(""), this.targetView);
                }
                return;
            }
            this.nativeView.setViewSettings(promoAd, this.banner.getType());
            // Image is added before icon; an empty list means no media needs loading.
            ArrayList<MediaData> arrayList = new ArrayList<>();
            if (this.banner.getImage() != null) {
                arrayList.add(this.banner.getImage());
            }
            if (this.banner.getIcon() != null) {
                arrayList.add(this.banner.getIcon());
            }
            String type = this.banner.getType();
            if (arrayList.isEmpty()) {
                if (this.targetView.getListener() != null) {
                    // With no media, the image-requiring type reports no ad, other types load at
                    // once; applyBanner runs only inside the listener check.
                    if (type.equals(NativeStrings.decode(""))) {
                        this.targetView.getListener().onNoAd(NativeStrings.decode(""), this.targetView);
                        return;
                    }
                    Logger.log(NativeStrings.decode(""));
                    this.targetView.getListener().onLoad(this.targetView);
                    applyBanner();
                }
                return;
            }
            Logger.log(NativeStrings.decode(""));
            // The banner is applied later, from loadListener, once loading finishes.
            ImageLoader.getInstance().load(arrayList, this.context, this.loadListener);
            this.nativeView.setViewSettings(promoAd, type);
            return;
        }
        Logger.log(NativeStrings.decode(""));
    }

    @Override
    public final void onStart() {
        // Tracking needs both a bound facade and a banner, so it is skipped after onDetach.
        super.onStart();
        if (this.facade != null && this.banner != null) {
            this.facade.trackBanner(this.banner.getId());
        }
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.facade = null;
    }

    private void applyBanner() {
        // The engine itself becomes the click listener, so taps reach onClick above.
        this.nativeView.setBanner(this.banner);
        this.nativeView.setClickListener(this);
    }
}
