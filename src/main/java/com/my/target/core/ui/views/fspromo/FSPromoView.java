/*
 * Abstract full-screen promo layout whose subclasses supply the close button, playback control and
 * click handling. At construction it builds two close-button icons at 28 dp. setBanner installs
 * the normal icon, and updateCloseIcon switches between the two. Each measure pass works out
 * landscape or portrait from the width-to-height ratio of the measure specs and calls the
 * overridable setOrientation only when that changes. On attach it tells an AttachListener whether
 * video, if any, can run with hardware acceleration.
 */
package com.my.target.core.ui.views.fspromo;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.models.ClickArea;
import com.my.target.core.resources.IconBitmaps;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.video.VideoTextureView;
import com.my.target.core.utils.ViewUtils;

import app.delegate.NativeStrings;

public abstract class FSPromoView extends RelativeLayout {
    /**
     * Holds a view id generated once when the class loads and shared by every instance.
     */
    protected static final int margin = ViewUtils.generateViewId();
    /**
     * May be null; updateCloseIcon then keeps whatever bitmap the button already has.
     */
    @Nullable
    private final Bitmap normalBitmap;
    @Nullable
    private final Bitmap altBitmap;
    /**
     * Starts at 0, which matches neither portrait nor landscape, so the first onMeasure always
     * calls setOrientation.
     */
    private int orientation;
    @Nullable
    private AttachListener attachListener;

    /**
     * Stays 0 unless a banner with video sets it; onAttachedToWindow treats any value above 0 as
     * video that needs hardware acceleration.
     */
    protected float ratio;

    public FSPromoView(Context context) {
        super(context);
        ViewUtils viewUtils = new ViewUtils(context);
        int size = viewUtils.dipToPx(28);
        this.normalBitmap = IconBitmaps.refreshIcon(size);
        this.altBitmap = IconBitmaps.resizeIcon(size);
    }

    public abstract void show();

    public abstract void onBannerLoaded(@NonNull CardBanner cardBanner);

    public abstract void setOnMediaViewClickListener(@NonNull MediaViewListener mediaViewListener);

    @NonNull
    public int[] getExtraViewIds() {
        // By default there are no extra ids; a new empty array is returned on each call.
        return new int[0];
    }

    public abstract void pause();

    public abstract void setMuted(boolean muted);

    public abstract void setPlaybackState(int state);

    public abstract void reset();

    public abstract boolean isPlaying();

    public abstract boolean isVideoCompleted();

    @NonNull
    public abstract IconButton getCloseButton();

    public abstract void stop();

    public abstract void resume();

    public abstract void setCloseListener(@Nullable OnClickListener closeListener);

    public abstract void setVideoListener(@Nullable VideoTextureView.VideoListener videoListener);

    public abstract void dismiss();

    public abstract void setTimeChanged(float time);

    public abstract void setClickHandler(@NonNull ClickArea clickArea, @NonNull ClickHandler clickHandler);

    public void setBanner(@NonNull CardBanner cardBanner) {
        VideoBanner videoBanner = cardBanner.getVideoBanner();
        // The ratio is only overwritten when there is video, so a banner without video keeps any
        // ratio set before.
        if (videoBanner != null) {
            this.ratio = videoBanner.getRatio();
        }
        IconButton close = getCloseButton();
        close.setBitmap(normalBitmap, false);
        close.setContentDescription(NativeStrings.decode(""));
    }

    public void setOnAttachListener(@Nullable AttachListener attachListener) {
        this.attachListener = attachListener;
    }

    public final void updateCloseIcon(boolean useAltBitmap) {
        IconButton close = getCloseButton();
        if (useAltBitmap) {
            if (altBitmap != null) {
                close.setBitmap(altBitmap, false);
            }
            close.setContentDescription(NativeStrings.decode(""));
        } else {
            if (normalBitmap != null) {
                close.setBitmap(normalBitmap, false);
            }
            close.setContentDescription(NativeStrings.decode(""));
        }
    }

    protected void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        boolean hardwareAccelerationEnabled;
        // On API 11 and up, success means there is no video ratio or the view is hardware
        // accelerated, e.g. ratio 1.78 in a view without acceleration reports false; below 11 it
        // is always true.
        if (ViewUtils.isSdkAtLeast(11)) {
            hardwareAccelerationEnabled = !(ratio > 0.0F) || isHardwareAccelerated();
        } else {
            hardwareAccelerationEnabled = true;
        }
        if (attachListener != null) {
            attachListener.onAttached(hardwareAccelerationEnabled);
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 1080 / 1920 = 0.5625 gives portrait. A zero height with a nonzero width gives
        // infinity, so landscape; both zero gives NaN, the comparison is false, so portrait.
        float ratio = (float) MeasureSpec.getSize(widthMeasureSpec) / (float) MeasureSpec.getSize(heightMeasureSpec);
        int orientation = ratio > 1.0F ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        // Switching only on change avoids rebuilding children on every measure, and calling super
        // afterwards measures any newly added child in the same pass.
        if (orientation != this.orientation) {
            this.setOrientation(orientation);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Both callbacks do nothing by default, so a subclass overrides only what it needs and still
     * supplies onClick.
     */
    public static abstract class ClickHandler implements OnClickListener {

        public void onBannerClick(Banner banner) {
        }

        public void onSectionClick(int[] sections) {
        }
    }

    /**
     * success carries the hardware-acceleration result worked out in onAttachedToWindow.
     */
    public interface AttachListener {
        void onAttached(boolean success);
    }

    public interface MediaViewListener {
        void onPlayerClick();

        void onMediaViewClick(@Nullable View view);

        void onVideoPause();

        void onVideoResume();
    }
}
