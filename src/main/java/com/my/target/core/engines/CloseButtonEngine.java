/*
 * Shows a single banner's HTML in the web view, with a close button on top that appears either at
 * once or after the banner's close delay. The constructor builds the view tree through
 * createWebView, resets the state and loads the facade's HTML. Page clicks, URL lists and errors
 * go to the facade and to the Engine.Listener given through setCloseListener. The delay is kept as
 * an absolute deadline, so onPause can cancel the pending task and onResume can reschedule the
 * remaining time or show the button immediately.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.delegate.NativeStrings;

import com.my.target.core.Logger;
import com.my.target.core.facades.SingleBannerFacade;
import com.my.target.core.models.banners.RatedBanner;
import com.my.target.core.resources.IconBitmaps;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.nativeads.models.ImageData;

import org.json.JSONObject;

/**
 * Used for close-button enhanced ads.
 */
public final class CloseButtonEngine extends AdEngine {
    /**
     * Supplies the banner, HTML, JSON config and type, and receives clicks and displayed URL
     * lists.
     */
    private final SingleBannerFacade facade;

    private RatedBanner banner;
    private IconButton closeButton;
    private RelativeLayout.LayoutParams buttonParams;
    private Engine.Listener clickListener;
    /**
     * Absolute time in milliseconds at which the close button should appear, as set by
     * scheduleHide.
     */
    private long deadline;

    /**
     * Makes the close button visible once the scheduled delay has elapsed.
     */
    private final Runnable hideButtonTask = new Runnable() {
        @Override
        public void run() {
            closeButton.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Forwards close button taps to onCloseClick; nothing happens while no listener is set.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            if (clickListener != null) clickListener.onCloseClick();
        }
    };


    public CloseButtonEngine(final SingleBannerFacade facade, final ViewGroup container,
                             final Context context) {
        super(container, context);
        this.facade = facade;
        // The createWebView override reads the facade, so it must run after the facade field is
        // assigned.
        createWebView();

        // Clears the state flags and pageLoaded, so the first onPageFinished of this load sends
        // JsCallInit.
        reset();
        stopLoading();

        // Without HTML, nothing is loaded.
        if (facade.getHtml() != null) {
            Logger.log(NativeStrings.ACFKO(""));
            loadData(facade.getHtml(), NativeStrings.ACFKO(""), NativeStrings.ACFKO(""));
        }
    }


    @Override
    public void onRelease() {
    }


    @Override
    public void setCloseListener(final Engine.Listener listener) {
        clickListener = listener;
    }


    @Override
    public void createWebView() {
        // Wraps the web view in a RelativeLayout so the close button, aligned to the web view's
        // top and right edges through webViewId, sits on top of it. The button starts GONE until
        // the delay logic shows it.
        super.createWebView();

        banner = facade.getBanner();

        final RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(0xFFFFFF00);
        final RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        closeButton = new IconButton(context);
        closeButton.setVisibility(View.GONE);
        ImageData closeButtonIcon = null;
        if(banner.getCloseIcon() != null) {
            closeButtonIcon = banner.getCloseIcon();
        }
        // Uses the banner's own icon bitmap when it has one. Otherwise it draws the default icon
        // at 28 dp converted to pixels, for example 84 px at a display density of 3.0.
        if (closeButtonIcon != null && closeButtonIcon.getData() != null) {
            closeButton.setBitmap(closeButtonIcon.getData(), false);
        } else {
            final int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    28, context.getResources().getDisplayMetrics());
            closeButton.setBitmap(IconBitmaps.closeIcon(size), false);
        }
        buttonParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.ALIGN_RIGHT, webViewId);
        buttonParams.addRule(RelativeLayout.ALIGN_TOP, webViewId);
        closeButton.setLayoutParams(buttonParams);
        closeButton.setOnClickListener(closeClickListener);


        // The web view is added before the button, so the button is drawn above it.
        addToContainer(relativeLayout, rlp);
        relativeLayout.addView(closeButton);
        final ViewGroup.LayoutParams rlpWe = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(relativeLayout, rlpWe);
        // The delay is converted from seconds to milliseconds before scheduling, for example 3
        // becomes 3000; a delay of zero or less shows the button immediately.
        if (banner.getAllowCloseDelay() > 0) {
            Logger.log(NativeStrings.ACFKO("") + banner.getAllowCloseDelay() + NativeStrings.ACFKO(""));
            scheduleHide((long) (banner.getAllowCloseDelay() * 1000));
        } else {
            Logger.log(NativeStrings.ACFKO(""));
            closeButton.setVisibility(View.VISIBLE);
        }
    }


    @Nullable
    @Override
    protected String getPlacementId() {
        return NativeStrings.ACFKO("");
    }


    /**
     * Returns null when there is no facade.
     */
    @Override
    protected JSONObject getJsonConfig() {
        if (facade != null) {
            return facade.getJson();
        } else {
            return null;
        }
    }


    /**
     * The facade's type serves as the banner id in error reports.
     */
    @Override
    protected String getBannerId() {
        return facade != null ? facade.getType() : NativeStrings.ACFKO("");
    }


    /**
     * Reports the click on the banner with the clicked link, then notifies the listener with
     * false.
     */
    @Override
    protected void onUrlClicked(final String url, final String isLink) {
        if (facade != null) {
            facade.clickBanner(banner, isLink);
        }
        if (clickListener != null)  clickListener.onClick(false);
    }


    /**
     * Passes the received URLs to the facade's displayBanners.
     */
    @Override
    protected void onUrlsReceived(final String[] vUrls) {
        if (facade != null) {
            facade.displayBanners(vUrls);
        }
    }


    /**
     * Every error, including stop and toggle events from the page, closes the ad through
     * onCloseClick.
     */
    @Override
    protected void onError(final String message) {
        if (clickListener != null) clickListener.onCloseClick();
    }


    @Override
    protected void onShow() {

    }


    @Override
    protected void onHide() {

    }


    @Override
    protected void onComplete() {

    }


    @Override
    protected void onReload() {
        //nothing to do
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels the pending task so the button does not appear while paused; deadline keeps the
        // target time.
        container.removeCallbacks(hideButtonTask);
    }


    @Override
    public void onResume() {
        super.onResume();

        // For example, with a 5000 ms delay and a pause after 2000 ms, resuming schedules the
        // remaining 3000 ms; once the deadline has passed, the button is shown at once.
        final long millis = System.currentTimeMillis();
        if (deadline != -1) {
            if (millis >= deadline) {
                closeButton.setVisibility(View.VISIBLE);
            } else {
                scheduleHide(deadline - millis);
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    private void scheduleHide(final long delay) {
        // Removes any pending task first so only one is ever queued, then records the deadline
        // used by onResume.
        container.removeCallbacks(hideButtonTask);
        deadline = System.currentTimeMillis() + delay;
        container.postDelayed(hideButtonTask, delay);
    }

}
