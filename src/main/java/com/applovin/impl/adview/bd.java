/*
 * Shows one session's ad full screen. onCreate takes the static nextSession and builds a black
 * FrameLayout root. It fills the root with either a video view (with countdown, progress bar, skip
 * and mute buttons) or an HTML ad view with a countdown, then adds the close button and a larger
 * close area on top. The helper classes in app.ads reach the views and flags through the static
 * accessors and call back into the static hooks, mostly through tasks posted on one main-thread
 * Handler. When a video ends, onVideoEnded reports the watched share and may load the ad's page
 * above the video. Closing ends in dismiss, which runs once: it releases the views, reports the ad
 * hidden, disposes the session and finishes; onDestroy calls it if nothing else has.
 */
package com.applovin.impl.adview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import app.ads.ActionRunnable;
import app.ads.AdConfig;
import app.ads.AdConfig4;
import app.ads.AdDisplayTask;
import app.ads.AdInfo;
import app.ads.AdListener2;
import app.ads.AdListenerImpl;
import app.ads.AdRenderTask;
import app.ads.AdResult;
import app.ads.AdSession;
import app.ads.AdSize;
import app.ads.AdSource;
import app.ads.AdType;
import app.ads.AdViewClickListener;
import app.ads.AdViewClickListener2;
import app.ads.AdViewDismissTask;
import app.ads.AdViewListener;
import app.ads.AdViewPlayable;
import app.ads.AdWebView;
import app.ads.AdWebViewClient2;
import app.ads.AspectVideoView;
import app.ads.ClickForwarder2;
import app.ads.ClickListener;
import app.ads.CloseButtonView;
import app.ads.CloseButtonView2;
import app.ads.CloseClickListener;
import app.ads.CompletionListener;
import app.ads.CountdownPlayable;
import app.ads.DialogController;
import app.ads.DelayedTaskScheduler;
import app.ads.EventCallback;
import app.ads.EventTracker;
import app.ads.FadeInTask;
import app.ads.FadeInTask2;
import app.ads.FadeListener;
import app.ads.Logger;
import app.ads.SettingsReader;
import app.ads.StyleProperties;
import app.ads.ThemedView;
import app.ads.Tracker;
import app.ads.UriRouter;
import app.ads.VideoPreparedListener;
import app.ads.VideoProgressController;
import app.delegate.NativeStrings;

import java.lang.ref.WeakReference;

/**
 * The engine's interstitial activity: shows the session's ad full screen, an HTML ad in an ad view or a video ad in a
 * video view with a countdown, a progress bar, mute, skip and close buttons and the ad's page at the end. Its helper
 * classes in app.ads reach its state through the static accessors below.
 */
public class bd extends Activity {

    /** The session whose ad the next start shows. */
    public static volatile AdSession nextSession;

    public volatile AdResult shownAd;
    public AspectVideoView videoView;
    public SettingsReader settings;
    public Logger logger;
    public int videoSeconds;

    private AdSession session;
    private Tracker sdk;
    private StyleProperties ad;
    /**
     * Bound to the main looper, so every posted show, fade, render and close task runs on the UI
     * thread; onDestroy removes all of them so none runs after the activity is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DelayedTaskScheduler scheduler;
    private DialogController dialogs;
    private FrameLayout root;
    private ThemedView closeButton;
    private ThemedView skipButton;
    private View closeArea;
    private View muteButton;
    private cw countdown;
    private ProgressBar progress;
    private AdConfig adView;
    private AdWebView endPage;
    /**
     * Held weakly and replaced through setPlayer; toggleMute changes the volume only while the
     * referenced player is still alive.
     */
    private WeakReference<MediaPlayer> player = new WeakReference<>(null);
    /**
     * Flipped by toggleMute even when no player is alive.
     */
    private boolean muted;
    /**
     * Gates onBackPressed; set by showButton's delayed runnable and cleared by onEndPageReady.
     */
    private boolean closeShown;
    private boolean skipShown;
    /**
     * Together with videoView, decides isCountdownRunning; onVideoEnded sets it.
     */
    private boolean countdownDone;
    /**
     * Set by reportShown, so reportVideoStarted reports the ad as shown at most once through its
     * own path.
     */
    private boolean reported;
    /**
     * Guard that makes dismiss run once, whether it is reached from a close, the confirm dialog or
     * onDestroy.
     */
    private boolean dismissed;
    /**
     * Wall-clock milliseconds taken in startVideo, read back through getVideoStart.
     */
    private long videoStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // If nextSession is null or its ad is not a StyleProperties, the activity finishes before
        // any other field is set; onDestroy therefore checks scheduler, session and ad for null.
        session = nextSession;
        if (session == null || !(session.getAd() instanceof StyleProperties)) {
            finish();
            return;
        }
        sdk = session.getSdk();
        logger = sdk.getLogger();
        settings = new SettingsReader(sdk);
        ad = (StyleProperties) session.getAd();
        scheduler = new DelayedTaskScheduler(handler, (app.ads.SdkContext) sdk);
        dialogs = new DialogController((AdSource) sdk, this);
        root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        setContentView(root);

        closeButton = new CloseButtonView(sdk, this);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // Setting values are in dp and become pixels here; the close button is a square of this
        // size.
        int size = dp(settings.getCloseSize());
        closeButton.setMode(size);
        closeButton.setVisibility(View.GONE);
        int margin = dp(settings.getCloseMarginTop());
        // Top edge plus a left or right corner, from settings; the close area below reuses the
        // same gravity so both sit in the same corner.
        int gravity = Gravity.TOP | (settings.isCloseOnLeft() ? Gravity.LEFT : Gravity.RIGHT);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(size, size, gravity);
        closeParams.setMargins(margin, margin, margin, margin);

        // An ad that is a UriRouter with a non-null video URI gets the video layout; every other
        // ad is rendered as HTML.
        Uri video = ad instanceof UriRouter ? ((UriRouter) ad).getImageUri2() : null;
        if (video != null) {
            showVideo(video);
        } else {
            showHtml();
        }
        // Added after the content views so the button lies above them.
        root.addView(closeButton, closeParams);
        int touch = dp(settings.getTouchSize());
        closeArea = new View(this);
        closeArea.setOnClickListener(new ClickForwarder2(this));
        closeArea.setVisibility(View.GONE);
        // The area is the button size plus the touch size in each dimension, added last so it sits
        // on top of the button. For example, at density 2 a close size of 30 and a touch size of
        // 10 give a 60 px button inside an 80 px area whose taps ClickForwarder2 takes.
        root.addView(closeArea, new FrameLayout.LayoutParams(size + touch, size + touch, gravity));
        // Paired with setShowing(false) in dismiss.
        session.setShowing(true);
    }

    private int dp(int dips) {
        // Truncates toward zero: 30 dp at density 2.625 is 78.75, which becomes 78 px.
        return (int) (dips * getResources().getDisplayMetrics().density);
    }

    private void showHtml() {
        adView = new AdConfig(sdk, AdSize.FLUID, this);
        // The ad view is released explicitly in dismiss.
        adView.setAutoDestroy(false);
        adView.setAdDisplayListener(new AdListenerImpl(this));
        adView.setAdClickListener(new EventCallback() {
            @Override
            public void onEvent(AdInfo adInfo) {
                reportClick();
            }
        });
        root.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adView.renderAd(ad, session.getZoneId());
        // The timeout is clamped to at least 0 ms and rounded up to whole seconds: 1500 ms gives
        // (1500 + 999) / 1000 = 2, and 0 gives 0, which cw.setSeconds hides.
        long delay = Math.max(0, ad.getMeta().getTimeout());
        countdown = new cw(this);
        countdown.setSeconds((int) ((delay + 999) / 1000));
        root.addView(countdown, new FrameLayout.LayoutParams(dp(30), dp(30), Gravity.TOP | Gravity.LEFT));
        // Only a positive timeout queues the one-second tick task on the countdown and starts the
        // scheduler's pending tasks.
        if (delay > 0) {
            scheduler.enqueue(NativeStrings.decode(""), 1000, new AdViewPlayable(countdown));
            scheduler.runPending();
        }
        // Posted, so rendering setup runs after onCreate has returned and the close views are in
        // place.
        handler.post(new AdRenderTask(this, ad.getMeta()));
    }

    private void showVideo(Uri video) {
        videoView = new AspectVideoView(this);
        videoView.setOnPreparedListener(new VideoPreparedListener(this));
        videoView.setOnCompletionListener(new CompletionListener(this));
        videoView.setOnClickListener(new AdViewClickListener(this));
        // The video fills the root and is centred; the views added after it (countdown, progress
        // bar, skip and mute buttons) lie above it.
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setVideoURI(video);

        countdown = new cw(this);
        root.addView(countdown, new FrameLayout.LayoutParams(dp(30), dp(30), Gravity.TOP | Gravity.LEFT));
        progress = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // The bar runs on a 0 to 1000 scale, not percent.
        progress.setMax(1000);
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(4), Gravity.BOTTOM));
        skipButton = new CloseButtonView2(sdk, this);
        skipButton.setMode(dp(settings.getCloseSize()));
        // Skip (bottom right) and mute (bottom left) start hidden; the helper tasks decide when
        // they appear.
        skipButton.setVisibility(View.GONE);
        skipButton.setOnClickListener(new ClickListener(this));
        root.addView(skipButton, new FrameLayout.LayoutParams(dp(settings.getCloseSize()), dp(settings.getCloseSize()), Gravity.BOTTOM | Gravity.RIGHT));
        muteButton = new CloseButtonView2(sdk, this);
        muteButton.setVisibility(View.GONE);
        muteButton.setOnClickListener(new AdViewClickListener2(this));
        root.addView(muteButton, new FrameLayout.LayoutParams(dp(settings.getCloseSize()), dp(settings.getCloseSize()), Gravity.BOTTOM | Gravity.LEFT));
        handler.post(new AdDisplayTask(this, ad.getMeta()));
    }

    private void reportClick() {
        // Clicks go to the session's reward listener when one is set; with none, the click is not
        // reported.
        EventCallback listener = session.getRewardListener();
        if (listener != null) {
            listener.onEvent(ad);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing until the close button is up, and super is never called, so a back
        // press never finishes the activity by itself.
        if (closeShown) {
            close();
        }
    }

    @Override
    protected void onDestroy() {
        // The scheduler is null when onCreate finished early.
        if (scheduler != null) {
            scheduler.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        // A destroy without a prior dismiss still reports the ad hidden and disposes the session.
        if (session != null && ad != null && !dismissed) {
            dismiss(this);
        }
        super.onDestroy();
    }

    // ---- instance hooks of the helpers

    /** The video was tapped: the ad's click. */
    public void onVideoClicked() {
        reportClick();
        // The ad's link opens in a new task; a failure to start it, such as no app handling the
        // URI, is logged and not thrown.
        Uri link = ad.getLinkUri();
        if (link != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, link).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Throwable t) {
                logger.error(NativeStrings.decode(""), NativeStrings.decode(""), t);
            }
        }
    }

    /** Whether the close button is up (a back press may close). */
    public boolean isCloseShown() {
        return closeShown;
    }

    /** Closes the ad. */
    public void close() {
        // Posted rather than run directly, so the dismiss task runs after the current event is
        // handled.
        handler.post(new AdViewDismissTask(this));
    }

    /** The ad's page or video failed: say so; the dialog's button closes the ad. */
    public void showError() {
        // At most one dialog shows: a second error while one is up is ignored.
        if (!dialogs.isDialogShowing()) {
            dialogs.showErrorDialog();
        }
    }

    /** Whether the video plays. */
    public boolean isVideoPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    /** The end page is ready: show it over the video. */
    public void onEndPageReady() {
        // Back presses are ignored from here until closeShown is set again.
        closeShown = false;
        handler.post(new FadeInTask2(this));
    }

    /** Starts the prepared video. */
    public void startVideo() {
        // The start time is taken before start() so it covers the whole playback.
        videoStart = System.currentTimeMillis();
        videoView.start();
    }

    // ---- static accessors of the helpers

    public static ThemedView getCloseButton(bd a) {
        return a.closeButton;
    }

    public static ThemedView getSkipButton(bd a) {
        return a.skipButton;
    }

    public static View getRoot(bd a) {
        return a.root;
    }

    public static View getMuteButton(bd a) {
        return a.muteButton;
    }

    public static View getCloseArea(bd a) {
        return a.closeArea;
    }

    public static cw getCountdown(bd a) {
        return a.countdown;
    }

    public static ProgressBar getProgress(bd a) {
        return a.progress;
    }

    /** The close button was tapped. */
    public static void onCloseClicked(bd a) {
        // Close and skip post the same ActionRunnable type, told apart by the button passed.
        a.handler.post(new ActionRunnable(a, a.closeButton));
    }

    /** The skip button was tapped. */
    public static void onSkipClicked(bd a) {
        a.handler.post(new ActionRunnable(a, a.skipButton));
    }

    /** Closes the ad; a rewarded video that still plays asks first. */
    public static void closeOrAsk(bd a) {
        // Only a rewarded ad whose video still plays gets the confirm dialog; an HTML ad or a
        // finished video is dismissed at once.
        if (a.session.getAdType() == AdType.REWARDED && a.isVideoPlaying()) {
            a.dialogs.showConfirmDialog();
        } else {
            dismiss(a);
        }
    }

    /** Skips the rest of the video. */
    public static void skipVideo(bd a) {
        // onVideoEnded runs first, so the watched share is measured while the player still holds
        // its position; stopPlayback then releases it.
        onVideoEnded(a);
        if (a.videoView != null) {
            a.videoView.stopPlayback();
        }
    }

    /** Shows a button after a delay, faded in or at once. */
    public static void showButton(bd a, View view, boolean fade, long delayMillis) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // With fade, an AlphaAnimation from 0 to 1 over the settings' duration runs with a
                // FadeListener; without it, the view just becomes visible.
                if (fade) {
                    AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                    animation.setDuration(a.settings.getFadeDuration());
                    animation.setAnimationListener(new FadeListener(a, view, true));
                    view.startAnimation(animation);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                // Whichever view is shown (close or skip), the close area becomes clickable and
                // back presses may close.
                a.closeArea.setVisibility(View.VISIBLE);
                a.closeShown = true;
            }
        };
        // A negative delay is clamped to 0, so the button shows on the next pass of the handler.
        a.handler.postDelayed(show, Math.max(0, delayMillis));
    }

    /** Closes the ad and tells the session. */
    public static void dismiss(bd a) {
        // A second call returns at once, so the session is reported hidden and disposed once.
        if (a.dismissed) {
            return;
        }
        a.dismissed = true;
        a.dialogs.dismiss();
        if (a.adView != null) {
            a.adView.release();
        }
        if (a.endPage != null) {
            // The end page is detached from the root before it is destroyed.
            a.root.removeView(a.endPage);
            a.endPage.destroy();
            a.endPage = null;
        }
        // The listener is looked up from the session before dispose is called on it.
        reportHidden(a, (AdInfo) a.ad);
        a.session.setShowing(false);
        a.session.dispose();
        a.finish();
    }

    /** The video ended: report how much was watched, show the ad's page if it has one, else the close button. */
    public static void onVideoEnded(bd a) {
        EventTracker tracker = a.session.getEventListener();
        if (tracker != null && a.videoView != null) {
            int duration = a.videoView.getDuration();
            // The watched share is position over duration; an unknown duration (0 or negative)
            // counts as 100. For example, 28,500 ms of 30,000 gives 95.0: it is sent as 95.0 and
            // counts as completed (at least 95).
            double percent = duration > 0 ? 100.0 * a.videoView.getCurrentPosition() / duration : 100.0;
            // The value sent is capped at 100, but the completion test uses the uncapped share.
            tracker.onEventValue(a.ad, Math.min(100.0, percent), percent >= 95.0);
        }
        setCountdownDone(a, true);
        if (a.countdown != null) {
            a.countdown.setVisibility(View.GONE);
        }
        String page = a.ad.getSource();
        // Only a non-empty page is shown; it is inserted at index 1, just above the video and
        // below the countdown, progress bar and buttons.
        if (page != null && page.length() > 0) {
            AdWebViewClient2 client = new AdWebViewClient2(a.sdk);
            // The client is given the AdViewListener inside a WeakReference.
            client.setListenerRef(new WeakReference<>(new AdViewListener(a)));
            AdWebView web = new AdWebView(client, a.sdk, a);
            a.endPage = web;
            a.root.addView(web, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            web.loadDataWithBaseURL(a.ad.getBaseUrl(), page, NativeStrings.decode(""), null, null);
        }
        // Posted whether or not an end page was added.
        a.handler.post(new FadeInTask2(a));
    }

    /** Mute on and off. */
    public static void toggleMute(bd a) {
        a.muted = !a.muted;
        MediaPlayer mp = a.player.get();
        if (mp != null) {
            // The volume is 0 or 1 on both channels.
            float volume = a.muted ? 0f : 1f;
            mp.setVolume(volume, volume);
        }
    }

    public static boolean isMuted(bd a) {
        return a.muted;
    }

    public static void setPlayer(bd a, WeakReference<MediaPlayer> player) {
        a.player = player;
    }

    /** Whether the countdown runs. */
    public static boolean isCountdownRunning(bd a) {
        // Always false for HTML ads, which have no video view.
        return a.videoView != null && !a.countdownDone;
    }

    public static void setCountdownDone(bd a, boolean done) {
        a.countdownDone = done;
    }

    public static boolean isSkipShown(bd a) {
        return a.skipShown;
    }

    public static void setSkipShown(bd a, boolean shown) {
        a.skipShown = shown;
    }

    public static boolean isCloseShown(bd a) {
        return a.closeShown;
    }

    public static void setCloseShown(bd a, boolean shown) {
        a.closeShown = shown;
    }

    /** Whether the video's own buttons (mute) show. */
    public static boolean hasVideo(bd a) {
        return a.videoView != null;
    }

    public static boolean isShownReported(bd a) {
        return a.reported;
    }

    /** Tells the session's display listener that the ad shows. */
    public static void reportShown(bd a, AdInfo shown) {
        // The flag is set before the listener runs, so a listener that re-enters
        // reportVideoStarted does not report twice.
        a.reported = true;
        AdListener2 listener = a.session.getLoadListener();
        if (listener != null) {
            listener.onAdReady(shown);
        }
    }

    /** Tells the session's display listener that the ad is gone. */
    public static void reportHidden(bd a, AdInfo hidden) {
        AdListener2 listener = a.session.getLoadListener();
        if (listener != null) {
            // The hidden ad is passed to the load listener's onAdFailed.
            listener.onAdFailed(hidden);
        }
    }

    public static long getVideoStart(bd a) {
        return a.videoStart;
    }

    /** Ticks the countdown from the video's position. */
    public static void startCountdown(bd a) {
        // The tick task gets the video's full duration and runs every 250 ms; it is only enqueued
        // here, since unlike startProgress this does not call runPending.
        a.scheduler.enqueue(NativeStrings.decode(""), 250, new CountdownPlayable(a, a.videoView.getDuration()));
    }

    /** Ticks the progress bar, and starts the ticking. */
    public static void startProgress(bd a) {
        a.scheduler.enqueue(NativeStrings.decode(""), 250, new VideoProgressController(a));
        a.scheduler.runPending();
    }

    /** Schedules the skip button. */
    public static void scheduleSkipButton(bd a) {
        // The close delay is in seconds: 5 gives 5000 ms, and a negative value gives 0.
        a.handler.postDelayed(new FadeInTask(a), Math.max(0, a.ad.getMeta().getCloseDelay()) * 1000L);
    }

    /** Tells the session's video listener that the video started, and the display listener that the ad shows. */
    public static void reportVideoStarted(bd a) {
        EventTracker tracker = a.session.getEventListener();
        if (tracker != null) {
            tracker.onEvent(a.ad);
        }
        // The ad is reported as shown only if no earlier report set the flag.
        if (!a.reported) {
            reportShown(a, (AdInfo) a.ad);
        }
    }
}
