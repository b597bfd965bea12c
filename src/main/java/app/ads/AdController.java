/*
 * Manages one ad slot. The private initialize builds a transparent WebHost inside a container
 * view; after that, loadAd takes each ad, records it as currentAd and posts main-thread tasks
 * chosen by the ad's size. pause, onResume and setRefreshInterval remove the WeakListenerProxy
 * from the renderer or add it back. While suspended, an ad is parked in pendingResult so that
 * onResume can replay it through loadAd. dispatchResult and dispatchFailure receive outcomes and
 * pass them to tasks built around this controller. Most entry points return early until ready is
 * set, which happens only after the WebHost has been added and sized.
 */
package app.ads;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialActivity;

import app.delegate.NativeStrings;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Controls one ad view: hosts the ad's WebView inside a container, loads and
 * swaps ads, and reacts to lifecycle and visibility changes.
 */
public class AdController implements AdViewController {

    /**
     * Supplies the renderer, logger and settings readers; assigned only by the private initialize.
     */
    Tracker tracker;
    /** The ad most recently passed to {@link #loadAd(AdInfo, String)}, or {@code null}. */
    volatile AdInfo                 currentAd        = null;
    /** The last ad reported to {@link #adListener} as ready. */
    private volatile AdInfo         renderedAd       = null;
    /**
     * Placement passed to renderer.display and handleClick; showResult sets it to null and
     * retryLoad clears it.
     */
    String                  placement;
    /**
     * Written by its setter only; volatile so a thread that reads it sees the latest write.
     */
    volatile EventCallback  eventListener;
    volatile PlaybackListener playbackListener;
    volatile AdListener2    adListener;
    volatile EventTracker   settings;
    /**
     * Parent of the WebHost; it is always assigned from an AdConfig argument, so getContainer's
     * cast holds once initialized.
     */
    ViewGroup               container;
    /**
     * Null until creation succeeds in initialize, and set back to null by show().
     */
    WebHost                 webHost;
    Context                 context;
    /**
     * Created once in initialize, each bound to this controller, and reused for every post to the
     * main thread.
     */
    private Runnable        stopTask;
    private Runnable        postbackTask;
    private Runnable        loadTask;
    /**
     * NoOpTiming placeholder that pause loads in place of the real ad; loadAd skips the release
     * task for it and usually skips cleanup.
     */
    private AdInfo          timing;
    private AdSize          adSize;
    private AdRenderer      renderer;
    private AdWebViewClient webViewClient;
    Logger                  logger;
    /**
     * Non-null while an overlay is attached; showInContainer refuses to add a second one.
     */
    private AdOverlayView   overlayView      = null;
    /**
     * Weak, so this controller does not keep the dialog alive; handleBackPress tolerates a cleared
     * referent.
     */
    private WeakReference   dialogRef        = null;
    PromoDialog            promoDialog      = null;

    /**
     * The same instance is used for every add and remove call on the renderer, so both calls refer
     * to one registration.
     */
    private WeakListenerProxy listenerProxy;
    /**
     * Holds at most one ad; onResume takes it with getAndSet(null), so each parked ad is replayed
     * once.
     */
    private final AtomicReference pendingResult = new AtomicReference<>();

    private volatile boolean paused        = false;
    /**
     * Set by setMuted; when false, hide leaves the WebHost in place and setRefreshInterval ignores
     * visibility changes.
     */
    private volatile boolean autoHideEnabled = true;
    /**
     * True after show() or pause() and false after onResume; while true, dispatchResult parks
     * results instead of showing them.
     */
    private volatile boolean suspended     = false;
    /**
     * Becomes true once any non-null result arrives; onResume re-registers the listener only after
     * that.
     */
    private volatile boolean resultShown   = false;
    /**
     * Set last in the private initialize, so a failed WebView setup leaves every guarded method
     * inert.
     */
    private volatile boolean ready         = false;

    /**
     * Sizes {@code view} to {@code size}, converting dp to px using the view's
     * display metrics; a fluid size fills the parent.
     */
    static void applyAdSize(View view, AdSize size) {
        if (null == view) {
            return;
        }
        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        // Example: a width of 320 dp at density 2.0 becomes 640 px. A width equal to MATCH_PARENT
        // (-1) takes the full display width in pixels, while FLUID, matched by label, keeps
        // MATCH_PARENT so the parent decides.
        int adWidth = size.getLabel().equals(AdSize.FLUID.getLabel()) ?
                ViewGroup.LayoutParams.MATCH_PARENT :
                size.getWidth() == ViewGroup.LayoutParams.MATCH_PARENT ?
                metrics.widthPixels :
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.getWidth(), metrics);
        int adHeight = size.getLabel().equals(AdSize.FLUID.getLabel()) ?
                ViewGroup.LayoutParams.MATCH_PARENT :
                size.getHeight() == ViewGroup.LayoutParams.MATCH_PARENT ?
                metrics.heightPixels :
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size.getHeight(), metrics);

        // Existing params are cast to RelativeLayout params; when there are none, wrap_content
        // params are made, and their size is overwritten just below.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (null == params) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = adWidth;
        params.height = adHeight;
        if (params instanceof RelativeLayout.LayoutParams) {
            // Pins the view to the parent's top-left corner.
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        view.setLayoutParams(params);
    }

    /**
     * Covers the container with a full-size AdOverlayView and asks the renderer to display the
     * result there with the click URI; returns at once if an overlay already exists.
     */
    private void showInContainer(AdInfo result, AdConfig container, Uri clickUrl) {
        if (overlayView != null) {
            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode(""));
            return;
        }

        if (container != null) {
            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode(""));
            overlayView = new AdOverlayView(container.getContext(), tracker);
            overlayView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(overlayView);
            // Raises the overlay above the WebHost, which initialize added earlier.
            container.bringChildToFront(overlayView);
            renderer.display(result, placement, container, this, clickUrl);
        } else {
            logger.debug(NativeStrings.decode(""),
                    NativeStrings.decode(""));
        }
    }

    private WebHost createWebView() {
        WebHost view = new WebHost(webViewClient, tracker, context);

        // Fully transparent, matching the container background set in initialize, so only the ad
        // content is drawn.
        view.setBackgroundColor(0x00000000);
        view.setWillNotCacheDrawing(false);

        // A hardware layer is requested only on KitKat or later, and only when the settings flag
        // is true.
        if ((new SettingsReader(tracker).isDefaultTrue()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        return view;
    }

    private void initialize(AdConfig container, Tracker tracker, AdSize adSize, Context context) {
        if (container == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (tracker == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (adSize == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        this.tracker = tracker;
        this.renderer = tracker.getSettings();
        this.logger = tracker.getLogger();
        this.adSize = adSize;
        this.context = context;
        this.container = container;

        // Gives pause a placeholder to load before any ad has arrived.
        timing = new NoOpTiming();

        webViewClient = new AdWebViewClient(this, tracker);

        stopTask = new AdStopTask(this);
        postbackTask = new PostbackTask2(this);
        loadTask = new AdLoadTask(this);

        listenerProxy = new WeakListenerProxy(this, tracker);

        // When the database check fails, ready stays false and the controller stays inert without
        // throwing.
        boolean canRender = checkWebViewDatabase(context);
        if (canRender) {
            try {
                webHost = createWebView();
                container.setBackgroundColor(0x00000000);
                container.addView(webHost);
                applyAdSize(webHost, adSize);
                // Both tasks are handed to the main thread in this order: stopTask first, then
                // AdAttachTask.
                runOnMainThread(stopTask);
                runOnMainThread(new AdAttachTask(this));
                // Reached only if every step above succeeded; any exception is just logged, and
                // ready stays false.
                ready = true;
            } catch (Throwable e) {
                logger.verbose(NativeStrings.decode(""),
                        NativeStrings.decode("") + e.getMessage());
            }

        } else {
            logger.verbose(NativeStrings.decode(""),
                    NativeStrings.decode(""));
        }
    }

    private void runOnMainThread(Runnable task) {
        AppUtils.runOnMainThread(task);
    }

    /**
     * Below Honeycomb, reflectively invokes a {@link WebViewDatabase} method before
     * the WebView is created. Returns {@code false} only if that call itself failed.
     */
    private static boolean checkWebViewDatabase(Context c) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                WebViewDatabase webViewDatabase = WebViewDatabase.getInstance(c);
                Method m = WebViewDatabase.class.getDeclaredMethod(NativeStrings.decode(""));
                m.setAccessible(true);
                m.invoke(webViewDatabase);
            }
            return true;
        } catch (NoSuchMethodException nme) {
            Log.e(NativeStrings.decode(""), NativeStrings.decode(""), nme);
        } catch (IllegalArgumentException iae) {
            Log.e(NativeStrings.decode(""), NativeStrings.decode(""), iae);
        } catch (IllegalAccessException iae) {
            Log.e(NativeStrings.decode(""), NativeStrings.decode(""), iae);
        } catch (InvocationTargetException ite) {
            Log.e(NativeStrings.decode(""), NativeStrings.decode(""), ite);
            return false;
        } catch (Throwable t) {
            Log.e(NativeStrings.decode(""), NativeStrings.decode(""), t);
            return false;
        }
        return true;
    }

    @Override
    public AdSize getState() {
        return adSize;
    }

    @Override
    public void show() {
        if (renderer != null) {
            renderer.removeListener(listenerProxy, getState());
        }
        if (webHost != null) {
            try {
                if (promoDialog != null) {
                    promoDialog.dismiss();
                }
                // The WebHost is removed from its parent before destroy, so the container never
                // holds a destroyed view.
                ViewParent parent = webHost.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webHost);
                }
                webHost.removeAllViews();
                webHost.destroy();
                // Later calls skip teardown and only unregister the listener and set suspended.
                webHost = null;
            } catch (Throwable t) {
                logger.info(NativeStrings.decode(""),
                        NativeStrings.decode(""), t);
            }
        }
        suspended = true;
    }

    /**
     * When not suspended, re-registers the listener and posts stopTask; RenderTask with the error
     * code is posted in either case.
     */
    void dispatchFailure(int ecode) {
        if (!suspended) {
            renderer.addListener(listenerProxy, adSize);
            runOnMainThread(stopTask);
        }
        runOnMainThread(new RenderTask(this, ecode));
    }

    /**
     * Example: a result arriving after pause() is stored in pendingResult, and the next onResume
     * loads it. CallbackRunnable is posted in both branches.
     */
    void dispatchResult(AdInfo result) {
        if (result != null) {
            resultShown = true;
            if (!suspended) {
                renderer.addListener(listenerProxy, adSize);
                showResult(result);
            } else {
                pendingResult.set(result);
                logger.info(NativeStrings.decode(""),
                        NativeStrings.decode(""));
            }
            runOnMainThread(new CallbackRunnable(this, result));
        } else {
            logger.debug(NativeStrings.decode(""),
                    NativeStrings.decode(""));
            // A null result is reported as failure code -1.
            dispatchFailure(-1);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public AdConfig getContainer() {
        return (AdConfig) container;
    }

    public void dispatchDismiss() {
        runOnMainThread(new AdDialogTask(this));
    }

    /**
     * overlayView is cleared only when the overlay has a ViewGroup parent; otherwise it stays set
     * and showInContainer keeps refusing.
     */
    public void removeOverlay() {
        if (overlayView != null) {
            ViewParent parent = overlayView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(overlayView);
                overlayView = null;
            }
        } else {
            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode(""));
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Acts only for a StyleProperties ad whose animation type is ANIMATED. If the context is an
     * AppLovinInterstitialActivity, that activity is closed once its close control shows.
     * Otherwise the referenced dialog is dismissed if it is still alive.
     */
    public void handleBackPress() {
        boolean animated;
        animated = currentAd instanceof StyleProperties
                && ((StyleProperties) currentAd).getAnimationType() == AnimationType.ANIMATED;

        if (context != null && context instanceof AppLovinInterstitialActivity) {
            AppLovinInterstitialActivity activity = (AppLovinInterstitialActivity) context;
            if (animated && activity.isCloseShown()) {
                activity.close();
            }
        } else if (dialogRef != null && animated) {
            AdDialog dialog = (AdDialog) dialogRef.get();
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void hide() {
        if (!ready) {
            return;
        }
        runOnMainThread(new TaskRunnable(this, currentAd));
        if (autoHideEnabled) {
            show();
        }
    }

    /**
     * The listener comes back only if a result was ever delivered; the parked ad is then replayed.
     * suspended is cleared last, but loadAd never reads it.
     */
    public void onResume() {
        if (!ready) {
            return;
        }
        if (resultShown) {
            renderer.addListener(listenerProxy, adSize);
        }
        AdInfo result = (AdInfo) pendingResult.getAndSet(null);
        if (result != null) {
            showResult(result);
        }
        this.suspended = false;
    }

    public Tracker getAdSpec() {
        return tracker;
    }

    public AdInfo getLoadedResult() {
        return currentAd;
    }

    /**
     * Example: with ad A current, loadAd(timing) makes the placeholder current and posts release
     * of A; A is then parked. The park must follow showResult, because loadAd clears
     * pendingResult. A second pause parks the placeholder itself, because loadAd ignores a repeat
     * of the current ad.
     */
    public void pause() {
        if (!ready) {
            return;
        }
        renderer.removeListener(listenerProxy, getState());
        AdInfo loadedResult = currentAd;
        showResult(timing);
        if (loadedResult != null) {
            pendingResult.set(loadedResult);
        }
        suspended = true;
    }

    @Override
    public void destroy() {
        if (tracker == null || listenerProxy == null || context == null || ready == false) {
            Log.i(NativeStrings.decode(""),
                    NativeStrings.decode(""));
            return;
        }
        renderer.load(adSize, listenerProxy);
    }

    @Override
    public void setRefreshInterval(int refreshInterval) {
        if (!ready) {
            return;
        }
        if (autoHideEnabled) {
            switch (refreshInterval) {
                case View.VISIBLE:
                    onResume();
                    break;
                case View.INVISIBLE:
                case View.GONE:
                    pause();
                    break;
            }
        }
    }

    /**
     * Shows the WebView and reports onAdReady once per distinct ad; loadAd resets renderedAd so
     * each new ad is reported. Listener exceptions are logged, not rethrown.
     */
    public void onWebViewAttached(WebView webView) {
        if (!(currentAd instanceof StyleProperties)) {
            return;
        }
        webView.setVisibility(View.VISIBLE);
        try {
            if (currentAd != renderedAd && adListener != null) {
                renderedAd = currentAd;
                adListener.onAdReady(currentAd);
            }
        } catch (Throwable e) {
            logger.error(NativeStrings.decode(""),
                    NativeStrings.decode(""), e);
        }
    }

    @Override
    public void setAdListener(AdListener2 adListener) {
        this.adListener = adListener;
    }

    /**
     * Passes a null placement, so the placement field becomes null.
     */
    public void showResult(AdInfo result) {
        loadAd(result, null);
    }

    /**
     * Takes the overlay path only when the in-container setting is on and a click URI exists;
     * otherwise the renderer handles the click. ReceiverDispatchTask is posted even when the
     * container is null.
     */
    void showWithUri(AdInfo result, AdConfig container, Uri clickUrl) {
        if (container != null) {
            AdRenderer renderer = this.renderer;
            boolean useInterstitialDisplay = new SettingsReader(tracker).isInContainerEnabled();
            if (useInterstitialDisplay && clickUrl != null) {
                showInContainer(result, container, clickUrl);
            } else {
                renderer.handleClick(result, placement, container, this, clickUrl);
            }
        } else {
            logger.debug(NativeStrings.decode(""),
                    NativeStrings.decode(""));
        }

        runOnMainThread(new ReceiverDispatchTask(this, result));
    }

    @Override
    public void loadAd(AdInfo result, String placement) {
        if (result == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        if (!ready) {
            Log.i(NativeStrings.decode(""),
                    NativeStrings.decode(""));
            return;
        }

        if (result == currentAd) {
            logger.error(NativeStrings.decode(""),
                    NativeStrings.decode("") + result.getDuration() +
                            NativeStrings.decode(""));
            return;
        }

        logger.info(NativeStrings.decode(""),
                NativeStrings.decode("") + result.getDuration() + NativeStrings.decode("") + result.getAd() +
                        NativeStrings.decode("") + placement);

        // A null currentAd is not a NoOpTiming, so the first load also posts TaskRunnable, with
        // null.
        if (!(currentAd instanceof NoOpTiming)) {
            runOnMainThread(new TaskRunnable(this, currentAd));
        }

        // Clears any parked ad so onResume cannot replay an older ad over this one.
        pendingResult.set(null);
        renderedAd = null;
        this.currentAd = result;

        this.placement = placement;
        // Sizes are compared by identity. The controller's own size dismisses the promo dialog and
        // posts postbackTask; FLUID posts stopTask then loadTask; any other size posts nothing. If
        // adSize is FLUID, the first branch wins.
        if (result.getAd() == adSize) {
            if (promoDialog != null) {
                promoDialog.dismiss();
            }
            runOnMainThread(postbackTask);
        } else if (result.getAd() == AdSize.FLUID) {
            runOnMainThread(stopTask);
            runOnMainThread(loadTask);
        }

        // Cleanup runs on the calling thread for every result except a NoOpTiming, which skips it
        // unless timing is disabled in settings.
        if (!(new SettingsReader(tracker).isTimingDisabled()) && (result instanceof NoOpTiming)) {
            // No-op
        } else {
            new AdCleanupTask(tracker).run();
        }
    }

    @Override
    public void initialize(AdConfig container, Context context, AdSize adSize, Tracker tracker, AttributeSet attrs) {
        if (container == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }
        if (context == null) {
            Log.e(NativeStrings.decode(""),
                    NativeStrings.decode(""));
            return;
        }

        if (adSize == null) {
            adSize = AttributeReader.readSize(attrs);
            if (adSize == null) {
                adSize = AdSize.BANNER;
            }
        }

        if (tracker == null) {
            tracker = Tracker.getInstance(context);
        }

        // Setup is skipped entirely when the tracker is null or isEnabled() returns true.
        if (tracker == null || tracker.isEnabled()) {
            return;
        }

        initialize(container, tracker, adSize, context);

        // After setup, a boolean read from attrs decides whether destroy() runs at once.
        boolean shouldDestroy = AttributeReader.readBoolean(attrs);
        if (shouldDestroy) {
            destroy();
        }
    }

    @Override
    public void setEventListener(EventCallback eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public void setTrackingListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    @Override
    public void applySettings(EventTracker settings) {
        this.settings = settings;
    }

    public void setDialogRef(WeakReference dialogRef) {
        this.dialogRef = dialogRef;
    }

    @Override
    public void setMuted(boolean muted) {
        this.autoHideEnabled = muted;
    }

    /**
     * With a promo dialog, only dismisses it. Otherwise TaskRunnable receives currentAd before it
     * is cleared, and clearing it lets loadAd accept that same instance again.
     */
    void retryLoad() {
        if (this.promoDialog != null) {
            dismissDialog();
        } else {
            logger.info(NativeStrings.decode(""),
                    NativeStrings.decode("") + currentAd +
                            NativeStrings.decode("") + placement +
                            NativeStrings.decode(""));
            runOnMainThread(stopTask);
            runOnMainThread(new TaskRunnable(this, currentAd));
            currentAd = null;
            placement = null;
        }
    }

    void onDialogDismissed() {
        dismissDialog();
    }

    void start() {
        removeOverlay();
    }

    public void dismissDialog() {
        runOnMainThread(new AdDismissDialogTask(this));
    }
}
