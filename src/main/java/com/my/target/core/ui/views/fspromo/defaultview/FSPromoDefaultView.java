/*
 * Assembles the default full-screen promo layout in a RelativeLayout. It holds a media area on
 * top, a text body below it in portrait, a bottom panel in landscape, and an app icon aligned to
 * the media's bottom edge, plus menu, close and countdown controls. setBanner sizes and fills
 * every part and starts playback for an autoplay video, and setOrientation swaps the body and the
 * panel. Most playback and click calls are forwarded to the media, body or panel view, and the
 * panel's video start and stop calls always receive menuButton. duration is saved from the video
 * banner and feeds the countdown in setTimeChanged.
 */
package com.my.target.core.ui.views.fspromo.defaultview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.my.target.core.Logger;
import com.my.target.core.models.ClickArea;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.resources.IconBitmaps;
import com.my.target.core.ui.views.CacheImageView;
import com.my.target.core.ui.views.controls.IconButton;
import com.my.target.core.ui.views.fspromo.FSPromoMediaView;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.core.ui.views.video.VideoProgressWheel;
import com.my.target.core.ui.views.video.VideoTextureView;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;

import app.delegate.NativeStrings;

public class FSPromoDefaultView extends FSPromoView {

    // unique view id
    private static final int mediaViewId = ViewUtils.generateViewId();
    /**
     * These ids are generated once for the class and shared by every instance. RelativeLayout
     * rules use them to refer to siblings, e.g. the body BELOW the media and the menu button ABOVE
     * the body or the panel.
     */
    private static final int verticalViewId = ViewUtils.generateViewId();
    private static final int panelViewId = ViewUtils.generateViewId();
    private static final int menuButtonId = ViewUtils.generateViewId();

    // ViewUtils
    @NonNull
    private final ViewUtils scaler;

    // view элементы
    @NonNull
    private final CacheImageView iconView;
    @NonNull
    private final FSPromoBodyView verticalView;
    @NonNull
    private final FSPromoMediaView mediaView;
    @NonNull
    private final IconButton closeButton;
    @NonNull
    private final VideoProgressWheel progressWheel;
    @NonNull
    private final FSPromoPanelView panelView;
    @NonNull
    private final IconButton menuButton;
    // the video's duration (seconds)
    private float duration;

    public FSPromoDefaultView(Context context) {
        super(context);

        // The size bits of screenLayout are ordered small < normal < large < xlarge, so this is
        // true for large and xlarge screens. The flag selects the bigger text sizes in the body
        // and media views.
        final boolean largeText = (getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;

        scaler = new ViewUtils(context);

        iconView = new CacheImageView(context);
        iconView.setContentDescription(NativeStrings.get(""));

        // верхняя вьюшка
        verticalView = new FSPromoBodyView(context, scaler, largeText);
        verticalView.setId(verticalViewId);

        // медиа-вью
        mediaView = new FSPromoMediaView(context, scaler, largeText);
        mediaView.setId(mediaViewId);

        // кнопка закрытия
        closeButton = new IconButton(context);
        closeButton.setContentDescription(NativeStrings.get(""));

        // кружок
        progressWheel = new VideoProgressWheel(context);
        progressWheel.setContentDescription(NativeStrings.get(""));

        // нижняя вьюшка
        RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The body fills the space below the media; these params take effect when it is added
        // further down.
        bottomLayoutParams.addRule(RelativeLayout.BELOW, mediaViewId);

        panelView = new FSPromoPanelView(context, scaler);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        panelView.setLayoutParams(panelParams);
        panelView.setId(panelViewId);

        // кнопка меню
        menuButton = new IconButton(context);
        menuButton.setId(menuButtonId);

        // лейаут
        addView(panelView, 0);
        addView(iconView, 0);
        addView(verticalView, 0, bottomLayoutParams);
        addView(mediaView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        addView(menuButton);
    }

    @Override
    public void setClickHandler(@NonNull ClickArea clickArea, @NonNull final FSPromoView.ClickHandler listener) {
        Logger.d(NativeStrings.get("") + clickArea.getValue() + NativeStrings.get(""));

        // The icon is clickable when the area allows the icon or the whole card. Otherwise its
        // listener is cleared, so a handler from an earlier call does not stay active.
        if ((clickArea.iconClickable) || (clickArea.fullClickable)) {
            iconView.setOnClickListener(listener);
        } else {
            iconView.setOnClickListener(null);
        }

        // The body and the panel each read the ClickArea flags themselves, including
        // fullClickable.
        verticalView.setClickHandler(clickArea, listener);
        panelView.setClickHandler(clickArea, listener);
        mediaView.setImageClickable(clickArea.mediaClickable || clickArea.fullClickable);
    }

    @Override
    public void setOnMediaViewClickListener(@NonNull final FSPromoView.MediaViewListener listener) {
        mediaView.setOnMediaViewClickListener(listener);
    }

    @Override
    public void setVideoListener(@Nullable VideoTextureView.VideoListener listener) {
        mediaView.setVideoListener(listener);
    }

    @Override
    public void setCloseListener(@Nullable View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    @Override
    public void setBanner(@NonNull CardBanner banner) {
        super.setBanner(banner);
        // The countdown and the close button start hidden for every new banner. setTimeChanged
        // reveals the countdown, and pause or onBannerLoaded reveals the close button.
        progressWheel.setVisibility(GONE);
        RelativeLayout.LayoutParams progressWheelParams = new RelativeLayout.LayoutParams(scaler.dpToPx(28), scaler.dpToPx(28));
        progressWheelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        progressWheelParams.topMargin = scaler.dpToPx(10);
        progressWheelParams.leftMargin = scaler.dpToPx(10);
        progressWheel.setLayoutParams(progressWheelParams);

        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        closeButton.setVisibility(GONE);
        VideoBanner videoBanner = banner.getVideoBanner();
        // Without a video the menu button is hidden, and duration is only updated when a video
        // exists.
        if (videoBanner == null) {
            menuButton.setVisibility(GONE);
        } else {
            duration = videoBanner.getDuration();
        }

        // setBanner can run many times, so the close button and the countdown are appended only
        // while they have no parent. Appending them last draws them above every other child.
        closeButton.setLayoutParams(closeParams);

        // добавление кнопки на экран, если её там нет
        if (closeButton.getParent() == null)
            addView(closeButton);

        // добавление кружка обратного отчета на экран, если его там нет
        if (progressWheel.getParent() == null)
            addView(progressWheel);

        // установка данных
        Context ctx = getContext();

        WindowManager w = (WindowManager) ctx.getSystemService(NativeStrings.get(""));
        DisplayMetrics metrics = new DisplayMetrics();
        // If no WindowManager comes back, metrics keep their zero defaults. The panel and the body
        // then get a 0x0 size, and the icon is treated as being on a small screen.
        if (w != null) {
            Display d = w.getDefaultDisplay();
            d.getMetrics(metrics);
        }

        panelView.setScreenSize(metrics.widthPixels, metrics.heightPixels);
        panelView.setBanner(banner);

        // the body lays out its views once
        if (verticalView.getChildCount() == 0)
            verticalView.layoutViews(banner.getIcon() != null);
        // The body's minimum width is set from the screen's narrow side before its content is
        // filled.
        verticalView.setScreenSize(metrics.widthPixels, metrics.heightPixels);
        verticalView.setBanner(banner);

        // Any current playback is stopped before the media view receives the new banner.
        mediaView.stopVideo();
        mediaView.setBanner(banner);

        ImageData closeBitmap = banner.getCloseIcon();
        // The banner's own close image wins when it carries bitmap data. Otherwise a 28dp icon is
        // generated, and if that yields null the button keeps whatever bitmap it had.
        if ((closeBitmap != null) && (closeBitmap.getData() != null)) {
            closeButton.setBitmap(closeBitmap.getData(), true);
        } else {
            Bitmap btnClose = IconBitmaps.closeIcon(scaler.dpToPx(28));
            if (btnClose != null) {
                closeButton.setBitmap(btnClose, false);
            }
        }

        ImageData icon = banner.getIcon();
        int iconWidth = 0;
        int iconHeight = 0;
        if (icon != null) {
            iconWidth = icon.getWidth();
            iconHeight = icon.getHeight();
        }

        RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLayoutParams.bottomMargin = scaler.dpToPx(4);

        // The icon is drawn 64dp wide with its height taken from the aspect ratio. If dpToPx(64)
        // gives 128 px, a 200x100 icon becomes 128x64 px, and on a small screen its bottom margin
        // is -32. The test is width plus height under 1280 px: 480x800 sums to 1280 and counts as
        // large, 320x480 sums to 800 and counts as small. A zero icon width or height keeps
        // WRAP_CONTENT and the 4dp margin.
        if ((iconWidth != 0) && (iconHeight != 0)) {

            int h_width = scaler.dpToPx(64); // желаемая ширина иконки
            int h_height = (int) (h_width * ((float) iconHeight / (float) iconWidth));
            iconLayoutParams.width = h_width;
            iconLayoutParams.height = h_height;

            // на маленьких экранах иконка наполовину выходит за нижний край медиа
            boolean largeScreen = metrics.widthPixels + metrics.heightPixels >= 1280;
            if (!largeScreen) {
                iconLayoutParams.bottomMargin = -h_height / 2;
            }
        }

        iconLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mediaViewId);
        // setMarginStart is used on API 18 and later, and older devices get a plain left margin of
        // the same size.
        if (ViewUtils.isSdkAtLeast(18)) {
            iconLayoutParams.setMarginStart(scaler.dpToPx(20));
        } else {
            iconLayoutParams.leftMargin = scaler.dpToPx(20);
        }
        iconView.setLayoutParams(iconLayoutParams);

        if (icon != null) {
            iconView.setImageBitmap(icon.getData());
        }

        // если видео-баннер с автовоспроизведением, показываем контролы
        if ((videoBanner != null) && videoBanner.isAutoPlay()) {
            // Playback starts at once. The panel update is posted, so it runs on a later turn of
            // the UI thread's queue, after the additions and layout changes made above.
            mediaView.playVideo();
            post(new Runnable() {
                @Override
                public void run() {
                    panelView.onVideoStarted(menuButton);
                }
            });
        }
    }

    @Override
    public final void show() {
        mediaView.stopVideo();
    }

    @Override
    public final void onBannerLoaded(@NonNull CardBanner banner) {
        menuButton.setVisibility(GONE);
        closeButton.setVisibility(VISIBLE);

        // Clears the countdown and returns the media view to its image before the loaded banner is
        // handed to it.
        finishVideo(false);

        mediaView.showBanner(banner);
    }

    public final boolean isPaused() {
        return mediaView.isVideoPaused();
    }

    @NonNull
    public final IconButton getMenuButton() {
        return menuButton;
    }

    @Override
    public final void stop() {
        panelView.onVideoResumed(menuButton);
        mediaView.playVideo();
    }

    @Override
    public final void dismiss() {
        panelView.onVideoResumed(menuButton);
        mediaView.startVideo();
    }

    public final void onVideoReady() {

    }

    public final void finishVideo(boolean fromWindow) {
        // убирание таймера
        progressWheel.setVisibility(GONE);
        // показываем кнопки play/pause
        panelView.onVideoStopped(menuButton);
        // показываем изображение видео
        mediaView.showImage(fromWindow);
    }

    @Override
    public final void pause() {
        closeButton.setVisibility(VISIBLE);
    }

    @Override
    public void setTimeChanged(float timeLeft) {
        progressWheel.setVisibility(VISIBLE);

        // With duration 30 and timeLeft 12.4, the wheel gets 0.413 and the digit is (int)(30 -
        // 12.4 + 1) = 18. A duration of 0 or less leaves the wheel's progress unchanged while the
        // digit is still set.
        if (duration > 0) progressWheel.setProgress(timeLeft / duration);

        int sLeft = (int) (duration - timeLeft + 1);
        progressWheel.setDigit(sLeft);
    }

    @Override
    public final void resume() {
        finishVideo(false);
    }

    @Override
    public final void setMuted(boolean muted) {
        mediaView.showImage(true);
    }

    @Override
    public final void setPlaybackState(int state) {
        mediaView.controlVideo(state);
    }

    @Override
    public final boolean isVideoCompleted() {
        return mediaView.isVideoPaused();
    }

    @NonNull
    @Override
    public final IconButton getCloseButton() {
        return menuButton;
    }

    @Override
    public final boolean isPlaying() {
        return mediaView.isVideoPlaying();
    }

    @Override
    public final void reset() {
        panelView.onVideoStopped(menuButton);
        mediaView.pauseVideo();
    }

    public final void seekTo(int timeMs) {
        mediaView.seekTo(timeMs);
    }

    @Override
    protected final void setOrientation(int orientation) {
        // The parent handles the orientation first. Then portrait shows the body and the icon and
        // places menuButton above the body, while any other orientation shows the panel instead,
        // hides the icon and places menuButton above the panel.
        super.setOrientation(orientation);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mediaView.setBackgroundColor(-1);
            verticalView.setVisibility(View.VISIBLE);
            panelView.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconLayoutParams.addRule(RelativeLayout.ABOVE, verticalViewId);
            // ALIGN_PARENT_END exists from API 17; earlier devices get ALIGN_PARENT_RIGHT, which
            // matches it in left-to-right layouts.
            if (ViewUtils.isSdkAtLeast(17)) {
                iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            menuButton.setLayoutParams(iconLayoutParams);

            panelView.onVideoStopped(menuButton);
        } else {
            mediaView.setBackgroundColor(-16777216);
            verticalView.setVisibility(View.GONE);
            panelView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);

            // The panel only becomes visible in this branch, so a video that is already playing is
            // reported to it in a posted call. That call runs after the visibility change has been
            // applied.
            if (mediaView.isVideoPlaying()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        panelView.onVideoStarted(menuButton);
                    }
                });
            }

            RelativeLayout.LayoutParams iconLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            iconLayoutParams.addRule(RelativeLayout.ABOVE, panelViewId);
            if (ViewUtils.isSdkAtLeast(17)) {
                iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            menuButton.setLayoutParams(iconLayoutParams);
        }
    }
}
