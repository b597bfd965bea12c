/*
 * Drives one banner ad inside a MyTargetView. It builds an AdView sized by slot type and binds an
 * AdFacade2 whose content goes to the base engine's loadData. It passes show, click, stats and
 * no-ad events between the facade and the view's listener. A reload loads a copy of the current
 * facade in the background through loadListener, and the copy replaces adFacade only once it
 * loads. loadingFacade marks the one reload in flight: a new reload is skipped while it is set,
 * and cancelLoading and destroy detach it.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.my.target.ads.MyTargetView;
import com.my.target.core.Logger;
import com.my.target.core.controllers.CallAwaiter;
import com.my.target.core.facades.AdComponent;
import com.my.target.core.facades.AdFacade2;
import com.my.target.core.ui.views.AdView;
import com.my.target.core.ui.views.controls.AdInfoButton;
import com.my.target.core.utils.ViewUtils;

import app.delegate.NativeStrings;

import org.json.JSONObject;

public final class BannerEngine extends AdEngine {

    /**
     * Facade контейнера, через который был показан рекламный баннер
     */
    @Nullable
    private AdFacade2 adFacade;

    /**
     * Тип слота, для которого был сделан запрос
     */
    private final String slotType;

    /**
     * Facade, который сейчас загружается для обновления баннера
     */
    @Nullable
    private AdFacade2 loadingFacade;

    /**
     * Host view whose listener gets onLoad, onNoAd and onClick; every use checks it for null,
     * since destroy clears it.
     */
    @Nullable
    private MyTargetView targetView;

    /**
     * Made in initViews and hidden until onShow; destroy takes it out of its parent and empties
     * it.
     */
    @Nullable
    private AdView adView;

    /**
     * Made lazily by updateInfoButton only while the bound facade has an info URL.
     */
    @Nullable
    private AdInfoButton infoButton;

    /**
     * slotType is assigned before initViews runs because the banner size in initViews is chosen
     * from it.
     */
    public BannerEngine(@Nullable MyTargetView targetView, String slotType, Context context) {
        super(targetView, context);
        this.slotType = slotType;
        this.targetView = targetView;
        initViews();
    }

    @Override
    protected String getBannerId() {
        // Returns null before any facade is bound and after destroy.
        return this.adFacade != null ? this.adFacade.getAdType() : null;
    }

    @Override
    protected JSONObject getJsonConfig() {
        return this.adFacade != null ? this.adFacade.getJsonData() : null;
    }

    @Override
    protected String getPlacementId() {
        String adnetwork = NativeStrings.decode("");
        // Falls back to the decoded constant while no facade is bound.
        return this.adFacade != null ? this.adFacade.getSourceId() : adnetwork;
    }

    @Override
    public void initViews() {
        super.initViews();
        createWebView();

        final RelativeLayout.LayoutParams adViewLayoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        final ViewUtils viewUtils = new ViewUtils(this.context);

        this.adView = new AdView(this.context);
        addToContainer(this.adView, adViewLayoutParams);
        // Stays hidden until onShow, so nothing shows before content is ready.
        this.adView.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams lp = null;

        // Size by slot type: the first decoded type gives a fixed 300x250 dp box, and the second
        // gives 728x90 dp, each turned to pixels by dpToPx. Any other type fills the parent's
        // width, capped at 640 dp, with a height of 50 dp.
        if (NativeStrings.decode("").equals(slotType)) {
            lp = new RelativeLayout.LayoutParams(
                    viewUtils.dpToPx(300),
                    viewUtils.dpToPx(250));
            this.adView.setFixedSize(viewUtils.dpToPx(300),
                    viewUtils.dpToPx(250));
        } else if (NativeStrings.decode("").equals(slotType)) {
            lp = new RelativeLayout.LayoutParams(
                    viewUtils.dpToPx(728),
                    viewUtils.dpToPx(90));
            this.adView.setFixedSize(viewUtils.dpToPx(728),
                    viewUtils.dpToPx(90));
        } else {
            this.adView.setMaxWidth(viewUtils.dpToPx(640));
            lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    viewUtils.dpToPx(50));
        }

        // Centres the banner, so a fixed-size box sits in the middle of a larger container.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.adView.setLayoutParams(lp);

        this.container.addView(this.adView);
    }

    @Override
    public void cancelLoading() {
        super.cancelLoading();
        // Detaching the listener means a reload that finishes after cancelling can't replace
        // adFacade.
        if (this.loadingFacade != null) {
            this.loadingFacade.setListener(null);
            this.loadingFacade = null;
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (adView != null) {
            if (adView.getParent() != null) {
                ((ViewGroup)adView.getParent()).removeView(adView);
            }
            adView.removeAllViews();
        }
        this.adView = null;
        this.adFacade = null;
        this.targetView = null;
        if (this.loadingFacade != null) {
            this.loadingFacade.setListener(null);
            this.loadingFacade = null;
        }
    }

    @Override
    protected void onShow() {
        if (adView != null) {
            this.adView.setDesiredSize(0, 0);
            this.adView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindFacade(@Nullable AdComponent newBanner) {
        // A null component or one of another type is only logged, and the bound facade is left as
        // it was.
        boolean condition = newBanner instanceof AdFacade2;

        if (condition) {
            // stopLoading and reset run before the new facade's content is passed to loadData.
            stopLoading();
            AdFacade2 newAdFacade = (AdFacade2) newBanner;

            this.adFacade = newAdFacade;

            reset();
            // A facade with no content is reported at once through the host listener's onNoAd, and
            // nothing is loaded.
            if (this.adFacade.getContent() != null) {
                updateInfoButton(this.adFacade.getInfoUrl());
                Logger.log(NativeStrings.decode(""));
                loadData(this.adFacade.getContent(), NativeStrings.decode(""),
                        NativeStrings.decode(""));
            } else {
                if (this.targetView != null) {
                    final MyTargetView.MyTargetViewListener listener1 = this.targetView.getListener();
                    if (listener1 != null) {
                        listener1.onNoAd(NativeStrings.decode(""), this.targetView);
                    }
                }
            }
        } else {
            Logger.log(NativeStrings.decode(""));
        }
    }

    @Override
    protected void onReload() {
        // Reloads only when a facade is bound, that facade is enabled and no other reload is in
        // flight.
        if (this.adFacade == null || !adFacade.getEnabled() || loadingFacade != null) return;
        // A copy is loaded so adFacade stays as it is until the copy's onLoad replaces it.
        AdFacade2 loadingAdFacade = adFacade.copyAd();
        this.loadingFacade = loadingAdFacade;
        this.loadingFacade.setListener(this.loadListener);
        loadingAdFacade.load();
    }

    @Override
    protected void onHide() {
        if (this.adView != null) {
            this.adView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onError(String reason) {
        if (this.targetView == null)
            return;
        final MyTargetView.MyTargetViewListener viewListener = this.targetView.getListener();
        if (viewListener != null) {
            viewListener.onNoAd(reason, this.targetView);
        }
    }

    private AdFacade2.AdFacadeListener loadListener = new AdFacade2.AdFacadeListener() {
        @Override
        public void onLoad(AdFacade2 loadedAdFacade) {
            // Callbacks from any facade other than the current reload are ignored, including ones
            // that arrive after cancelLoading or destroy.
            if (loadedAdFacade != loadingFacade)
                return;

            if (loadingFacade != null)
                loadingFacade.setListener(null);

            loadingFacade = null;

            // adFacade is switched before the info button and sendInitData, so the getters return
            // the new facade's values from here on.
            adFacade = loadedAdFacade;

            updateInfoButton(loadedAdFacade.getInfoUrl());

            sendInitData();
        }

        @Override
        public void onNoAd(String reason, AdFacade2 noAdLoadedFacade) {
            // A failed reload only clears the in-flight mark, so the current ad stays bound and no
            // listener is told.
            if (loadingFacade != noAdLoadedFacade)
                return;

            noAdLoadedFacade.setListener(null);
            loadingFacade = null;
        }
    };

    @Override
    protected void onComplete() {
        if (this.targetView == null)
            return;
        final MyTargetView.MyTargetViewListener viewListener = this.targetView.getListener();
        if (viewListener != null) {
            viewListener.onLoad(this.targetView);
        }
    }

    @Override
    protected void onUrlsReceived(String[] statsForTitle) {
        if (adFacade != null) {
            AdFacade2 adFacadeStats = this.adFacade;
            // Each stats URL is tracked through the current facade; when no facade is bound, all
            // of them are dropped.
            for (String url : statsForTitle) {
                adFacadeStats.trackBanner(url);
            }
        }
    }

    @Override
    protected void onUrlClicked(String event, String url) {
        if (adFacade != null) {
            // A null or empty URL selects the banner by event alone; otherwise the URL goes with
            // the event.
            if (TextUtils.isEmpty(url)) {
                adFacade.selectBanner(event);
            } else {
                adFacade.selectBannerWithParam(event, url);
            }
        }

        // The host's click listener is called even when no facade is bound.
        if (targetView != null) {
            final MyTargetView.MyTargetViewListener listener = this.targetView.getListener();
            if (listener != null) {
                listener.onClick(this.targetView);
            }
        }
    }

    @Override
    public void onStateChanged(CallAwaiter.State state) {

    }

    @Override
    public void onPause() {

    }

    /**
     * A non-null URL makes the button if needed and sets its URL; a null URL takes the button out
     * and drops it. For example, a reload to a facade without an info URL removes the button.
     */
    private void updateInfoButton(@Nullable String infoUrl) {
        if (infoUrl != null) {
            if (infoButton == null) {
                infoButton = new AdInfoButton(context);
                if (adView != null) {
                    // -2 is WRAP_CONTENT for both width and height; without an adView the button
                    // is made but not attached.
                    adView.addView(infoButton, -2, -2);
                }
            }
            infoButton.setUrl(infoUrl);
        } else {
            if (infoButton != null) {
                final ViewGroup parent = (ViewGroup) infoButton.getParent();
                if (parent != null) {
                    parent.removeView(infoButton);
                }
                infoButton = null;
            }
        }
    }
}
