/*
 * Runs a fullscreen promo banner: setupPromoView picks a carousel, video-style or default
 * FSPromoView from the banner's cards, screen size and style, wires the listeners, and reports the
 * display and any visible cards to the facade. For a banner with video, the VideoListener
 * callbacks track progress against the video duration, send view stats, handle skip and
 * completion, and request or abandon audio focus as playback and pause state change. A banner
 * without video instead gets a timer that pauses the view after the banner timeout. The timer
 * deadline survives onPause so onResume can restart it with the time left.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.my.target.core.Logger;
import com.my.target.core.controllers.CallAwaiter;
import com.my.target.core.facades.PromoBannerFacade;
import com.my.target.core.models.banners.Banner;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.models.stats.BaseStat;
import com.my.target.core.models.stats.Stat;
import com.my.target.core.ui.views.fspromo.FSPromoVideoStyleView;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.core.ui.views.fspromo.carousel.FSPromoCarouselContainerView;
import com.my.target.core.ui.views.fspromo.carousel.FSPromoCarouselTabletView;
import com.my.target.core.ui.views.fspromo.defaultview.FSPromoDefaultView;
import com.my.target.core.ui.views.video.VideoTextureView;
import com.my.target.core.utils.ViewUtils;

import app.delegate.NativeStrings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Engine for fullscreen promo banners with optional video and cards.
 * */
public final class VideoPromoEngine extends BaseEngine {

    /**
     * Supplies the banner and receives display, click, card, stat and video reports.
     */
    private final PromoBannerFacade facadeController;
    /**
     * Posted by startTimer and cancelled in onPause, so it fires only while the engine is in the
     * foreground.
     */
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (promoView != null) {
                Logger.log(NativeStrings.decode(""));
                promoView.pause();
            }
        }
    };
    private FSPromoView promoView;
    private CardBanner banner;
    private CallAwaiter.Callback listener;
    /**
     * Rebuilt on the first progress event of each play and reused for every later progress report
     * of that play.
     */
    private HashSet<Stat> viewStats;

    /**
     * True until the first progress event of a play, and set back to true on completion, finish
     * and error so the next play rebuilds its stats.
     */
    private boolean mayStart = true;
    private boolean paused;
    private boolean closeClicked = false;
    /**
     * Starts true; setupPromoView overwrites it from the video's allow-close flag, and completion
     * sets it true again.
     */
    private boolean closable = true;
    private boolean skipEnabled;
    private float skipTime;
    private float maxTime;
    /**
     * Absolute deadline in milliseconds for the no-video timer, or -1 when no timer is pending.
     */
    private long timeoutAt = -1;
    private VideoBanner section;
    private boolean destroyed;
    @NonNull
    private final SparseArray<Banner> cards = new SparseArray<>();
    @NonNull
    private final FSPromoView.ClickHandler clickListener = new FSPromoView.ClickHandler() {
        @Override
        public void onClick(View view) {
            facadeController.handleClick(banner);
            if (listener != null) {
                // Closing after the click is requested only for banners without video that have
                // close-on-click set.
                boolean isLayoutClick = banner.getVideoBanner() == null && banner.isCloseOnClick();
                listener.onClick(isLayoutClick);
            }
        }

        @Override
        public void onSectionClick(int[] cardIds) {
            handleCardClicks(cardIds);
        }

        @Override
        public void onBannerClick(Banner b) {
            // A card or replacement banner is passed together with the current banner.
            facadeController.handleReplace(b, banner);
            if (listener != null) {
                listener.onClick(banner.isCloseOnClick());
            }
        }
    };

    private final View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles the user pause: pausing gives up audio focus and sets playback state 0, and
            // unpausing asks for focus only if the view is playing, then sets state 2.
            if (!paused) {
                abandonAudioFocus(context);
                promoView.setPlaybackState(0);
                facadeController.handleClickWithUrl(section, NativeStrings.decode(""));
                paused = true;
            } else {
                if (promoView.isPlaying()) {
                    requestAudioFocus(context);
                }
                promoView.setPlaybackState(2);
                facadeController.handleClickWithUrl(section, NativeStrings.decode(""));
                paused = false;
            }
        }
    };

    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            // Regaining focus restores state 2 unless the user paused, full or transient loss goes
            // through onPause, and ducking sets state 1 without changing the pause flag.
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE:
                    Logger.log(NativeStrings.decode(""));

                    if (!paused) {
                        if (promoView.isPlaying()) {
                            requestAudioFocus(context);
                        }
                        promoView.setPlaybackState(2);
                    }

                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    onPause();
                    Logger.log(NativeStrings.decode(""));

                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Logger.log(NativeStrings.decode(""));
                    if (!paused) {
                        promoView.setPlaybackState(1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final FSPromoView.MediaViewListener mediaListener = new FSPromoView.MediaViewListener() {
        @Override
        public void onPlayerClick() {
            // Focus is requested only when the user has not paused playback.
            if (!paused) {
                requestAudioFocus(context);
            }
            promoView.stop();
        }

        @Override
        public void onVideoPause() {
            abandonAudioFocus(context);
            facadeController.handleClickWithUrl(section, NativeStrings.decode(""));
            promoView.reset();
        }

        @Override
        public void onVideoResume() {
            facadeController.handleClickWithUrl(section, NativeStrings.decode(""));
            promoView.dismiss();

            // After a resume, the user's pause flag decides between state 0 with focus released
            // and state 2 with focus requested.
            if (paused) {
                abandonAudioFocus(context);
                promoView.setPlaybackState(0);
            } else {
                if (promoView.isPlaying()) {
                    requestAudioFocus(context);
                }
                promoView.setPlaybackState(2);
            }
        }

        @Override
        public void onMediaViewClick(View v) {
            facadeController.handleClick(banner);

            if (listener != null) {
                boolean isLayoutClick = banner.getVideoBanner() == null && banner.isCloseOnClick();
                listener.onClick(isLayoutClick);
            }
        }
    };

    private final View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Muting and releasing focus come before the listener is told, so sound stops even if
            // the listener closes the screen.
            if (promoView != null) {
                abandonAudioFocus(context);
                promoView.setMuted(true);
            }
            if (closeClicked) {
                facadeController.handleClickWithUrl(section, NativeStrings.decode(""));
            }
            if (listener != null) {
                listener.onCloseClick();
            }
        }
    };
    private final VideoTextureView.VideoListener videoListener = new VideoTextureView.VideoListener() {
        @Override
        public void onStart() {
            // A skip time of zero with skip enabled makes the view pause as soon as playback
            // starts.
            if (skipEnabled && skipTime == 0) {
                promoView.pause();
            }
        }

        @Override
        public void onPause() {
            // Once onRelease has set destroyed, a pause event also resets the view.
            if (destroyed) {
                promoView.reset();
            }
        }

        @Override
        public void onResume() {

        }

        @Override
        public void onProgress(float time, float duration) {
            promoView.setTimeChanged(time);
            // The first progress of a play collects the section's stats whose type matches the
            // decoded constant, reports the start, and sends the stats once with time 0.
            if (mayStart) {
                if (viewStats != null) {
                    viewStats.clear();
                } else {
                    viewStats = new HashSet<>();
                }
                ArrayList<BaseStat> localStats = section.getStats();
                for (BaseStat s : localStats) {
                    if (s.getType().equals(NativeStrings.decode("")) && s instanceof Stat) {
                        viewStats.add((Stat) s);
                    }
                }
                facadeController.handleClickWithUrl(section, NativeStrings.decode(""));

                if (!viewStats.isEmpty() && section != null) {
                    facadeController.sendStats(viewStats, 0);
                }
                mayStart = false;
            }
            if (!closeClicked) {
                closeClicked = true;
            }
            // Skip is offered once playback time reaches the skip time, so the pause call repeats
            // on every later progress event.
            if (skipEnabled && skipTime <= time) {
                promoView.pause();
            }
            // Example: with maxTime 30, a report at 30.4 re-enters with 30, which sends stats at
            // 30 and then runs the completion block below.
            if (time > maxTime) {
                // progress past the end is handled again as the end of the video
                onProgress(maxTime, duration);
                return;
            }
            // Zero is skipped here because the first-progress step above already sent stats with
            // time 0.
            if (time != 0) {

                if (!viewStats.isEmpty() && section != null) {
                    facadeController.sendStats(viewStats, time);
                }
            }
            // Completion makes the banner closable, readies stats for a replay, releases focus,
            // applies the section's mute flag (muted when there is no section) and tells the
            // facade.
            if (time == maxTime) {
                closable = true;
                mayStart = true;
                promoView.pause();

                boolean muted = section != null ? section.isMuted() : true;
                abandonAudioFocus(context);
                promoView.setMuted(muted);
                facadeController.handleVideoCompleted();
                promoView.resume();
            }
        }

        @Override
        public void onStop() {

        }

        // On error the stats are readied for a new play, focus is released, and the view is shown
        // in its loaded state via onBannerLoaded.
        @Override
        public void onError2(String error) {
            Logger.log(NativeStrings.decode("") + error);

            mayStart = true;
            promoView.pause();
            abandonAudioFocus(context);

            boolean muted = section != null ? section.isMuted() : true;

            promoView.setMuted(muted);
            promoView.pause();
            promoView.onBannerLoaded(banner);
        }

        @Override
        public void onLoadStart() {

        }

        // Finish resets the same state as completion but does not report completion to the facade.
        @Override
        public void onFinish() {
            Logger.log(NativeStrings.decode(""));
            mayStart = true;
            promoView.pause();

            abandonAudioFocus(context);

            boolean muted = section != null ? section.isMuted() : true;

            promoView.setMuted(muted);
            promoView.pause();
        }

        @Override
        public void onVolumeChanged(float volume) {
            // The close icon switches whenever volume reaches zero or rises above it.
            promoView.updateCloseIcon(volume <= 0);
        }
    };

    /**
     * The view is built and added to the container during construction, so the container must be
     * ready before this engine is created.
     */
    public VideoPromoEngine(final PromoBannerFacade facadeController, ViewGroup container, Context context) {
        super(container, context);
        this.facadeController = facadeController;
        setupPromoView();
    }

    /**
     * False only while a video section disallows closing and has not completed.
     */
    public boolean isClosable() {
        return closable;
    }

    /**
     * Only sets the flag; the view reacts to it on its next pause event.
     */
    @Override
    public void onRelease() {
        destroyed = true;
    }


    @Override
    public void setListener(CallAwaiter.Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        facadeController.handleDismiss();
    }

    /**
     * A video still playing and not completed is reported and reset, and the pending timer is
     * cancelled while timeoutAt is kept for onResume.
     */
    @Override
    public void onPause() {

        super.onPause();
        abandonAudioFocus(context);
        if (promoView != null) {
            if (promoView.isPlaying() && !promoView.isVideoCompleted()) {
                facadeController.handleClickWithUrl(section, NativeStrings.decode(""));
                promoView.reset();
            }
            promoView.removeCallbacks(finishRunnable);
        }
    }

    /**
     * Example: a 5000 ms timer started at time 1000 has timeoutAt 6000; resuming at 4000 restarts
     * it with 2000 ms, and resuming at 6000 or later pauses at once.
     */
    @Override
    public void onResume() {

        super.onResume();
        if (promoView != null) {
            long timeNow = System.currentTimeMillis();

            if (timeoutAt != -1) {
                if (timeNow >= timeoutAt) {
                    promoView.pause();
                } else {
                    long delta = timeoutAt - timeNow;
                    startTimer(delta);
                }
            }
        }
    }

    /**
     * The view is shown again when the engine is detached.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (promoView != null) {
            promoView.show();
        }
    }

    /**
     * Ids with no waiting card are ignored, and a card is removed after its report, so each card
     * is reported at most once.
     */
    private void handleCardClicks(int[] extraViewIds) {
        if (cards.size() == 0) {
            return;
        }
        for (int id : extraViewIds) {
            Banner b = cards.get(id);
            if (b != null) {
                facadeController.handleCardDisplay(b);
                cards.remove(id);
            }
        }
    }

    /**
     * Must run before any callback fires, since it sets banner, promoView and section, which the
     * listeners read.
     */
    private void setupPromoView() {
        banner = facadeController.getBanner();
        int style = banner.getStyle();
        int cardsCount = banner.getCards().size();
        // carousel for banners with cards, video style for video banners of style 1
        if (cardsCount > 0) {
            // Large and extra-large screens get the tablet carousel; smaller screens get the
            // container carousel.
            boolean isLarge = (context.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
            promoView = isLarge ? new FSPromoCarouselTabletView(context) : new FSPromoCarouselContainerView(context);
        } else if (ViewUtils.isSdkAtLeast(14) && banner.getVideoBanner() != null && style == 1) {
            promoView = new FSPromoVideoStyleView(context);
        } else {
            promoView = new FSPromoDefaultView(context);
        }
        promoView.setClickHandler(banner.getClickArea(), clickListener);
        promoView.setCloseListener(closeListener);
        promoView.setVideoListener(videoListener);
        promoView.setBanner(banner);
        // The banner is shown as loaded on attach only when no click was detected.
        promoView.setOnAttachListener(new FSPromoView.AttachListener() {
            @Override
            public void onAttached(boolean clickDetected) {
                if (!clickDetected) {
                    promoView.onBannerLoaded(banner);
                }
            }
        });
        ViewGroup.LayoutParams p =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(promoView, p);
        promoView.setOnMediaViewClickListener(mediaListener);

        section = banner.getVideoBanner();
        if (section != null) {
            closable = section.isAllowClose();
            // Autoplay keeps timeoutAt at -1, so onResume starts no timer for a video banner.
            if (section.isAutoPlay()) {
                timeoutAt = -1;
            }

            skipEnabled = section.isSkipEnabled();
            skipTime = section.getSkipTime();
            // With skip at zero, the view is paused right away, as in onStart.
            if (skipEnabled && skipTime == 0) {
                Logger.log(NativeStrings.decode(""));
                promoView.pause();
            }
            maxTime = section.getDuration();
            paused = section.isPaused();
            if (paused) {
                promoView.setPlaybackState(0);
            } else {

                if (section.isAutoPlay()) {
                    requestAudioFocus(context);
                }

                promoView.setPlaybackState(2);
            }

        } else {
            // The timeout is multiplied by 1000 to get milliseconds, so 5 gives a 5000 ms timer;
            // zero or less pauses the view at once.
            if (banner.getTimeout() > 0) {
                Logger.log(NativeStrings.decode("") +  banner.getTimeout() + NativeStrings.decode(""));
                startTimer((long) (banner.getTimeout() * 1000));
            } else {
                Logger.log(NativeStrings.decode(""));
                promoView.pause();
            }
        }
        // Cards are keyed by list position 0 to n-1, so the ids from getExtraViewIds are looked up
        // as positions.
        List<Banner> cards = banner.getCards();
        facadeController.handleDisplay(banner);

        if (!cards.isEmpty()) {
            for (int i = 0; i < cards.size(); i++) {
                this.cards.put(i, cards.get(i));
            }
            // Only the cards the view reports as visible now are sent; the rest wait for
            // onSectionClick.
            int[] ids = promoView.getExtraViewIds();
            handleCardClicks(ids);
        }

        promoView.setClickHandler(banner.getClickArea(), clickListener);
        // The close button's click listener is set to the pause toggle after the other listeners
        // are wired.
        promoView.getCloseButton().setOnClickListener(pauseClickListener);
    }

    private void startTimer(long delta) {
        // Removing any pending runnable first keeps at most one timer posted, and timeoutAt always
        // matches it.
        promoView.removeCallbacks(finishRunnable);
        timeoutAt = System.currentTimeMillis() + delta;
        promoView.postDelayed(finishRunnable, delta);
    }

    private void requestAudioFocus(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(NativeStrings.decode(""));
        if (audioManager != null) {
            // Asks for transient focus on the music stream through the shared listener, so later
            // focus changes go to audioFocusListener.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void abandonAudioFocus(Context context) {
        // A null context skips the release; requestAudioFocus has no such check.
        if (context == null) return;
        AudioManager audioManager = (AudioManager) context.getSystemService(NativeStrings.decode(""));
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }

    }
}
