/*
 * Drives a full-screen video promo. It builds a FSPromoVideoStyleView for the facade's
 * VideoBanner, adds it to the container, and wires listeners that turn view, video and audio-focus
 * events into playback-state changes and facade calls. The paused flag is shared by the control
 * button, media-view and focus listeners. It decides whether a resume requests audio focus and
 * sets state 2, or abandons focus and sets state 0. Progress callbacks gather matching Stat
 * objects once per playback run and send them at each nonzero position. Completion, error and
 * finish re-arm that gathering for the next run.
 */
package com.my.target.core.engines;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.my.target.core.Logger;
import com.my.target.core.factories.BannerFactory;
import com.my.target.core.facades.VideoBannerFacade;
import com.my.target.core.models.banners.CardBanner;
import com.my.target.core.models.banners.VideoBanner;
import com.my.target.core.models.stats.Stat;
import com.my.target.core.models.stats.Stat2;
import com.my.target.core.ui.views.fspromo.FSPromoVideoStyleView;
import com.my.target.core.ui.views.fspromo.FSPromoView;
import com.my.target.core.ui.views.video.VideoTextureView;

import app.delegate.NativeStrings;

import java.util.HashSet;

/**
 * VideoStyle fsPromo Engine
 */

public final class FSPromoStyleEngine extends BaseEngine {
    /**
     * Supplies the banner and receives the click, display, dismiss, completion and stats calls
     * made by the listeners below.
     */
    @NonNull
    private final VideoBannerFacade adFacade;
    @NonNull
    private final FSPromoView promoView;
    @NonNull
    private final VideoBanner banner;
    /**
     * Card wrapper built in the constructor around banner; when the factory returns null the
     * constructor returns before adding the view, and onError2 skips onBannerLoaded.
     */
    @Nullable
    private final CardBanner styledBanner;
    /**
     * Seconds taken from the banner; with autoPlay on, pause() is called on the view once progress
     * reaches it, and straight away when it is 0.
     */
    private float skipThreshold;
    /**
     * Upper bound for reported progress: a later position is clamped to it, and reaching it
     * exactly runs the completion steps in onProgress.
     */
    private float maxDuration;
    /**
     * Wall-clock millis checked by onResume; -1 turns that check off and is set when the banner
     * plays on start, otherwise the field keeps its default 0, so onResume takes the pause()
     * branch.
     */
    private long endTime;
    private boolean autoPlay;
    /**
     * Starts from isStartMuted and is toggled by the control button; focus-gain and resume
     * handlers read it before restarting playback.
     */
    private boolean paused;
    /**
     * Set by onDismiss so that a later video pause also resets the view.
     */
    private boolean destroyed;
    @Nullable
    private Engine.Listener listener;
    /**
     * True when the next progress callback must rebuild pendingStats; cleared after that callback
     * and set again on completion, error or finish.
     */
    private boolean statsPending = true;
    /**
     * Becomes true at the first progress callback, after which a close click also sends a URL
     * event to the facade.
     */
    private boolean closeStatsSent = false;
    @NonNull
    private final HashSet<Stat> pendingStats = new HashSet<>();

    @NonNull
    private final Runnable autoCloseTask = new Runnable() {
        @Override
        public final void run() {
            Logger.log(NativeStrings.decode(""));
            promoView.pause();
        }
    };

    @NonNull
    private final FSPromoView.ClickHandler ctaClickListener = new FSPromoView.ClickHandler() {
        @Override
        public final void onClick(View view) {
            adFacade.handleClick(banner);
            if (listener != null) {
                listener.onClick(false);
            }
        }
    };

    @NonNull
    private final View.OnClickListener controlClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (!paused) {
                // Pausing gives up audio focus first so other apps regain sound, then shows state
                // 0.
                abandonAudioFocus(context);
                promoView.setPlaybackState(0);
                adFacade.handleClickWithUrl(banner, NativeStrings.decode(""));
                paused = true;
            } else {
                // Focus is requested only while the view reports it is playing; state 2 is set
                // either way.
                if (promoView.isPlaying()) {
                    requestAudioFocus(context);
                }
                promoView.setPlaybackState(2);
                adFacade.handleClickWithUrl(banner, NativeStrings.decode(""));
                paused = false;
            }
        }
    };

    @NonNull
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public final void onAudioFocusChange(int focusChange) {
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
            }
        }
    };

    @NonNull
    private final FSPromoView.MediaViewListener mediaViewListener =
            new FSPromoView.MediaViewListener() {
                @Override
                public final void onPlayerClick() {
                    // Focus is taken only when not paused, and the view is stopped in both cases.
                    if (!paused) {
                        requestAudioFocus(context);
                    }
                    promoView.stop();
                }

                @Override
                public final void onVideoPause() {
                    // Drops focus, reports the event, then resets the view.
                    abandonAudioFocus(context);
                    adFacade.handleClickWithUrl(banner, NativeStrings.decode(""));
                    promoView.reset();
                }

                @Override
                public final void onVideoResume() {
                    // Same branch as the control button's resume path, but chosen by the current
                    // paused value without flipping it.
                    adFacade.handleClickWithUrl(banner, NativeStrings.decode(""));
                    promoView.dismiss();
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
                public final void onMediaViewClick(View view) {
                    ctaClickListener.onClick(view);
                }
            };

    @NonNull
    private final View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            abandonAudioFocus(context);
            promoView.setMuted(true);
            if (closeStatsSent) {
                adFacade.handleClickWithUrl(banner, NativeStrings.decode(""));
            }
            if (listener != null) {
                listener.onCloseClick();
            }
        }
    };

    @NonNull
    private final VideoTextureView.VideoListener videoListener = new VideoTextureView.VideoListener() {
        @Override
        public final void onStop() {
        }

        @Override
        public final void onVolumeChanged(float volume) {
            // Passes true when the volume is zero or below.
            promoView.updateCloseIcon(volume <= 0f);
        }

        @Override
        public final void onStart() {
            // Same immediate pause as the constructor does when autoPlay is on and skipThreshold
            // is 0.
            if (autoPlay && skipThreshold == 0) {
                promoView.pause();
            }
        }

        @Override
        public final void onResume() {
        }

        @Override
        public final void onPause() {
            // Only after onDismiss has set destroyed does a pause reset the view.
            if (destroyed) {
                promoView.reset();
            }
        }

        @Override
        public final void onLoadStart() {
        }

        @Override
        public final void onProgress(float seconds, float duration) {
            // The unclamped position is shown first and replaced below if it passes maxDuration.
            promoView.setTimeChanged(seconds);

            // On the first callback of a run, stats whose type matches are copied from the banner,
            // a URL event is reported, and the set is sent once at position 0.
            if (statsPending) {
                pendingStats.clear();

                for (Stat2 stat : banner.getStats()) {
                    if (NativeStrings.decode("").equals(stat.getType()) && stat instanceof Stat) {
                        pendingStats.add((Stat) stat);
                    }
                }

                adFacade.handleClickWithUrl(banner, NativeStrings.decode(""));
                if (!pendingStats.isEmpty()) {
                    adFacade.sendStats(banner, pendingStats, 0f);
                }
                statsPending = false;
            }

            if (!closeStatsSent) {
                closeStatsSent = true;
            }

            // Example: with skipThreshold 5 and autoPlay on, every callback from 5.0 s onward
            // calls pause().
            if (autoPlay && skipThreshold <= seconds) {
                promoView.pause();
            }

            // a position past the end is reported again as the end
            if (seconds > maxDuration) {
                // Example: maxDuration 30 and a report of 30.4 give seconds 30, so the equality
                // test below runs the completion steps.
                seconds = maxDuration;
                promoView.setTimeChanged(seconds);
                if (autoPlay && skipThreshold <= seconds) {
                    promoView.pause();
                }
            }

            // Position 0 is skipped here because the gathering step above has already sent the set
            // at 0.
            if (seconds != 0f) {
                if (!pendingStats.isEmpty()) {
                    adFacade.sendStats(banner, pendingStats, seconds);
                }
            }

            // Completion re-arms stat gathering, restores the banner's muted setting after
            // dropping focus, reports completion, then calls resume().
            if (seconds == maxDuration) {
                statsPending = true;
                promoView.pause();
                boolean muted = banner.isMuted();
                abandonAudioFocus(context);
                promoView.setMuted(muted);
                adFacade.handleVideoCompleted();
                promoView.resume();
            }
        }

        @Override
        public final void onError2(@NonNull String message) {
            // Runs the same stop steps as completion without reporting it, then hands the card to
            // the view when one was built.
            Logger.log(NativeStrings.decode("") + message);

            statsPending = true;
            promoView.pause();
            boolean muted = banner.isMuted();
            abandonAudioFocus(context);
            promoView.setMuted(muted);

            promoView.pause();
            if (styledBanner != null) {
                promoView.onBannerLoaded(styledBanner);
            }
        }

        @Override
        public final void onFinish() {
            Logger.log(NativeStrings.decode(""));

            // Same stop steps as onError2, without the card hand-off.
            statsPending = true;
            promoView.pause();
            boolean muted = banner.isMuted();
            abandonAudioFocus(context);
            promoView.setMuted(muted);
            promoView.pause();
        }
    };

    /**
     * The close and video listeners are set before the card is built, so they stay attached even
     * if the constructor returns early.
     */
    public FSPromoStyleEngine(@NonNull VideoBannerFacade adFacade,
                              @NonNull ViewGroup container,
                              @NonNull Context context) {
        super(container, context);

        this.adFacade = adFacade;
        this.banner = adFacade.getBanner();
        promoView = new FSPromoVideoStyleView(this.context);

        promoView.setCloseListener(closeClickListener);
        promoView.setVideoListener(videoListener);

        styledBanner = (CardBanner) BannerFactory.createBanner(banner.getId(),
                NativeStrings.decode(""), NativeStrings.decode(""));
        if (styledBanner == null) {
            return;
        }

        // The card takes style 1, the video banner's CTA text, and the video banner itself before
        // the view receives it.
        styledBanner.setStyle(1);
        styledBanner.setCtaText(banner.getCtaText());
        styledBanner.setVideoBanner(banner);

        promoView.setBanner(styledBanner);
        // Only attachments after the first call onBannerLoaded again with the card.
        promoView.setOnAttachListener(new FSPromoView.AttachListener() {
            @Override
            public final void onAttached(boolean isFirstLaunch) {
                if (!isFirstLaunch) {
                    promoView.onBannerLoaded(styledBanner);
                }
            }
        });
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        this.container.addView(promoView, lp);

        if (banner.isPlayOnStart()) {
            endTime = -1L;
        }

        autoPlay = banner.isAutoPlay();
        skipThreshold = banner.getSkipThreshold();
        // Zero skip threshold with autoPlay pauses before any progress arrives.
        if (autoPlay && skipThreshold == 0) {
            Logger.log(NativeStrings.decode(""));
            promoView.pause();
        }

        maxDuration = banner.getMaxDuration();
        promoView.setOnMediaViewClickListener(mediaViewListener);

        // A start-muted banner begins paused at state 0 without asking for focus; otherwise focus
        // is asked only when the banner plays on start.
        paused = banner.isStartMuted();
        if (paused) {
            promoView.setPlaybackState(0);
        } else {
            if (banner.isPlayOnStart()) {
                requestAudioFocus(this.context);
            }
            promoView.setPlaybackState(2);
        }

        // impression event
        adFacade.handleDisplay(styledBanner);
        // The CTA handler is bound to the banner's click area; the close button gets the
        // play/pause toggle.
        promoView.setClickHandler(banner.getClickArea(), this.ctaClickListener);
        promoView.getCloseButton().setOnClickListener(controlClickListener);
    }

    @Override
    public final void onDismiss() {
        // Only marks the engine; the reset happens on the next video pause.
        destroyed = true;
    }

    @Override
    public final void setEventListener(@Nullable Engine.Listener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPause() {
        super.onPause();

        abandonAudioFocus(context);
        if (promoView.isPlaying() && !promoView.isVideoCompleted()) {
            adFacade.handleClickWithUrl(banner, NativeStrings.decode(""));
            promoView.reset();
        }
        promoView.removeCallbacks(autoCloseTask);
    }

    @Override
    public final void onResume() {
        super.onResume();
        long currentTime = System.currentTimeMillis();
        if (endTime != -1L) {
            if (currentTime < endTime) {
                long delayRemaining = endTime - currentTime;
                promoView.removeCallbacks(autoCloseTask);
                endTime = System.currentTimeMillis() + delayRemaining;
                promoView.postDelayed(autoCloseTask, delayRemaining);
            } else {
                promoView.pause();
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        adFacade.handleDismiss();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Calls show() on the view after the base detach.
        promoView.show();
    }

    /**
     * Asks for transient gain on the music stream; later focus changes arrive at
     * audioFocusListener.
     */
    private void requestAudioFocus(Context context) {
        AudioManager audioManager =
                (AudioManager) context.getSystemService(NativeStrings.decode(""));
        if (audioManager != null) {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
    }

    private void abandonAudioFocus(Context context) {
        // A null context just skips abandoning focus.
        if (context == null) {
            return;
        }
        AudioManager audioManager =
                (AudioManager) context.getSystemService(NativeStrings.decode(""));
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }
}
