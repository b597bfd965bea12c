/*
 * Holds a horizontal and a vertical carousel promo view and shows only the one that matches the
 * current orientation. Setup calls such as banner, listeners, click handlers, mute, playback
 * state, reset, pause and dismiss go to both children, so either is ready when the orientation
 * flips. Close-button lookup, extra ids and stop go only to the child now shown. When the base
 * measure pass sees an orientation change, setOrientation detaches both children and adds the
 * matching one to fill this layout. show, resume, onBannerLoaded and setTimeChanged do nothing
 * here, and the playing and completed queries always return false.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.my.target.core.Logger;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.ClickArea;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.core.ui.views.video.VideoTextureView;

import app.delegate.NativeStrings;

public class FSPromoCarouselContainerView extends FSPromoView {
    private final FSPromoView horizontalView;
    private final FSPromoView verticalView;
    /**
     * Starts as the vertical view but is not added as a child until the first setOrientation,
     * which the first onMeasure triggers.
     */
    @NonNull
    private FSPromoView currentView;

    public FSPromoCarouselContainerView(@NonNull Context context) {
        super(context);
        horizontalView = new FSPromoCarouselHorizontalView(context);
        verticalView = new FSPromoCarouselVerticalView(context);
        currentView = verticalView;
    }

    @Override
    @NonNull
    public final int[] getExtraViewIds() {
        // The ids come from whichever child is current, so they can change after a rotation.
        return currentView.getExtraViewIds();
    }

    public void setBanner(@NonNull CardBanner cardBanner) {
        // super.setBanner resets the close icon through getCloseButton, which reaches only the
        // current child; each child's own setBanner then sets up that child.
        super.setBanner(cardBanner);
        verticalView.setBanner(cardBanner);
        horizontalView.setBanner(cardBanner);
    }

    public final void show() {
    }

    public final void onBannerLoaded(@NonNull CardBanner cardBanner) {
    }

    public final void pause() {
        verticalView.pause();
        horizontalView.pause();
    }

    public final boolean isPlaying() {
        return false;
    }

    public final boolean isVideoCompleted() {
        return false;
    }

    @NonNull
    public final IconButton getCloseButton() {
        // Because this returns the current child's button, updateCloseIcon in the base changes
        // only the visible child's icon.
        return currentView.getCloseButton();
    }

    public final void stop() {
        // Only the visible child is stopped, unlike pause, which reaches both.
        currentView.stop();
    }

    public final void resume() {
    }

    @Override
    public void setCloseListener(@Nullable OnClickListener closeListener) {
        horizontalView.setCloseListener(closeListener);
        verticalView.setCloseListener(closeListener);
    }

    @Override
    public void setVideoListener(@Nullable VideoTextureView.VideoListener videoListener) {
        horizontalView.setVideoListener(videoListener);
        verticalView.setVideoListener(videoListener);
    }

    @Override
    public final void dismiss() {
        horizontalView.dismiss();
        verticalView.dismiss();
    }

    public void setTimeChanged(float time) {
    }

    public void setOnMediaViewClickListener(@NonNull MediaViewListener mediaViewListener) {
        horizontalView.setOnMediaViewClickListener(mediaViewListener);
        verticalView.setOnMediaViewClickListener(mediaViewListener);
    }

    public void setClickHandler(@NonNull ClickArea clickArea, @NonNull FSPromoView.ClickHandler clickHandler) {
        // Logs the click area's code before handing the same handler to both children.
        Logger.log(new StringBuilder(NativeStrings.decode(""))
                .append(clickArea.getCode()).append(NativeStrings.decode("")).toString());
        horizontalView.setClickHandler(clickArea, clickHandler);
        verticalView.setClickHandler(clickArea, clickHandler);
    }

    public final void setMuted(boolean muted) {
        horizontalView.setMuted(muted);
        verticalView.setMuted(muted);
    }

    public final void reset() {
        horizontalView.reset();
        verticalView.reset();
    }

    public final void setPlaybackState(int state) {
        horizontalView.setPlaybackState(state);
        verticalView.setPlaybackState(state);
    }

    protected final void setOrientation(int orientation) {
        super.setOrientation(orientation);
        // Each child is removed from whatever parent holds it, not only this one, because adding a
        // view that still has a parent throws IllegalStateException.
        ViewParent viewParent = horizontalView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(horizontalView);
        }
        viewParent = verticalView.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(verticalView);
        }
        // Landscape selects the horizontal view; any other value, portrait included, selects the
        // vertical one.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            currentView = horizontalView;
        } else {
            currentView = verticalView;
        }
        // The chosen child fills this layout in both directions.
        addView(currentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
