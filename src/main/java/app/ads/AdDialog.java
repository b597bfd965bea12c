/*
 * Shows an AdConfig view centered on a translucent full-screen dialog over a given activity, with
 * a close button and a larger invisible touch area beside it. The constructor builds the view and
 * links its controller back to the dialog through a weak reference, and onCreate lays it out.
 * attachAd binds an AdSession, and the view's display, click and playback listeners report to that
 * session. dismiss records how long the dialog was shown, disposes the session and releases the
 * view before closing. A Handler created at construction carries delayed tasks, which
 * cancelScheduledHide clears.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.RelativeLayout;

import app.delegate.NativeStrings;

import java.lang.ref.WeakReference;

class AdDialog extends Dialog implements AdDisplay {

    AdCleanupTask tracker;

    private long lastFocusTime;

    private RelativeLayout container;

    long startTime;

    final Logger logger;

    final Activity activity;

    ThemedView closeButton;

    Runnable hideRunnable;

    private Handler handler;

    AdSession ad = null;

    /**
     * Volatile so a write on one thread is seen by reads on another without locking; the same
     * holds for shown below.
     */
    volatile boolean dismissed = false;

    volatile boolean shown = false;

    AdConfig adView;

    final SdkContext adSpec;

    AdDialog(SdkContext ad, Activity activity) {

        super(activity, android.R.style.Theme_Translucent_NoTitleBar);

        // Both arguments are required; a null one fails fast with IllegalArgumentException before
        // any field is set.
        if (ad == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        if (activity == null) {
            throw new IllegalArgumentException(NativeStrings.decode(""));
        }

        this.adSpec = ad;
        this.logger = ad.getLogger();
        this.activity = activity;
        hideRunnable = new DismissTask(this);
        tracker = new AdCleanupTask(ad);
        // A no-argument Handler binds to the looper of the constructing thread, so the dialog must
        // be built on a thread that has one, and scheduled tasks run on it.
        handler = new Handler();
        adView = new AdConfig(ad, AdSize.FLUID, activity);
        adView.setAutoDestroy(false);
        AdController controller = (AdController) adView.getAdViewController();
        // The weak reference lets the controller reach this dialog without keeping it reachable
        // once nothing else holds it.
        controller.setDialogRef(new WeakReference<AdDialog>(this));

        // Must come before any content is set, which happens later in onCreate through layoutAd.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // Copies the host activity's window flags so settings such as fullscreen carry over;
            // any failure is only logged and construction continues.
            getWindow().setFlags(activity.getWindow().getAttributes().flags,
                    activity.getWindow().getAttributes().flags);
        } catch (Exception e) {
            logger.warn(NativeStrings.decode(""), NativeStrings.decode(""), e);
        }
    }

    private void layoutAd() {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        adView.setLayoutParams(layoutParams);
        container = new RelativeLayout(activity);
        container.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // ARGB black with alpha 0xbb, about 73 percent opaque, dims the activity behind the
        // centered ad.
        container.setBackgroundColor(0xbb000000);
        container.addView(adView);
        setContentView(container);
    }

    private int dp(int dp) {

        return AppUtils.dpToPx(activity, dp);
    }

    final void showOnUi() {

        // Posts to the UI thread, so callers on any thread may use it.
        activity.runOnUiThread(new FadeInRunnable(this));
    }

    void addCloseButton(Alignment resource) {

        closeButton = ThemedView.create(adSpec, getContext(), resource);
        // The button starts hidden and not clickable, so it has no effect until both are changed
        // elsewhere.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new DismissClickListener(this));
        closeButton.setClickable(false);

        SettingsReader reader = new SettingsReader(adSpec);

        int sizePx = dp(reader.getCloseSize());
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(sizePx, sizePx);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.addRule(reader.isCloseOnLeft() ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setMode(sizePx);
        int margin = dp(reader.getCloseMarginTop());
        int side = dp(reader.getCloseMarginSide());
        // The same margin is applied top and bottom, and the same side margin left and right,
        // whichever edge the button is aligned to.
        closeParams.setMargins(side, margin, side, margin);
        adView.addView(closeButton, closeParams);
        closeButton.bringToFront();

        int dismSize = dp(reader.getTouchSize());

        // Transparent, larger touch area around the close button
        View invView = new View(activity);
        invView.setBackgroundColor(0);
        // For example, a 30 px button with a 20 px touch size gives a 50 by 50 px area, with its
        // top and side margins pulled in by 5 dp.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizePx + dismSize,
                sizePx + dismSize);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(reader.isTouchOnLeft() ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.setMargins(0, margin - dp(5), side - dp(5), 0);
        invView.setOnClickListener(new ClickForwarder3(this));
        adView.addView(invView, layoutParams);
        // Added after the button and brought to front, so it sits above the button and takes the
        // touches where the two overlap.
        invView.bringToFront();
    }

    static void cancelScheduledHide(AdDialog dialog) {

        // Passing null removes every callback and message on this handler, including tasks posted
        // by scheduleHide.
        dialog.handler.removeCallbacksAndMessages(null);
    }

    void scheduleHide(long delay) {

        // Runs a ClickEnabler on the handler's thread after delay milliseconds, unless
        // cancelScheduledHide removes it first.
        handler.postDelayed(new ClickEnabler(this), delay);
    }

    @Override
    public void dismiss() {

        // The elapsed time since startTime is measured and recorded before any cleanup runs.
        long dur = System.currentTimeMillis() - startTime;
        tracker.recordDismiss(dur);
        logger.warn(NativeStrings.decode(""), NativeStrings.decode("") + dur + NativeStrings.decode(""));
        // Both references are cleared after release, so a second dismiss skips disposal and
        // release and only reaches the superclass.
        if (ad != null) {
            ad.dispose();
        }
        if (adView != null) {
            adView.release();
        }
        adView = null;
        ad = null;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        layoutAd();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);

        logger.info(NativeStrings.decode(""), NativeStrings.decode("") + hasFocus);
        SettingsReader reader = new SettingsReader(adSpec);
        // Only on the first focus gain, while lastFocusTime is still zero and the setting is on,
        // is the ad view hidden and shown again.
        if (hasFocus && lastFocusTime == 0 && reader.isRefreshOnFocus()) {
            adView.setVisibility(View.INVISIBLE);
            adView.setVisibility(View.VISIBLE);
        }
        // Example: a first gain at 1000 ms stores 1000; a loss at 5000 stores 5000; a regain at
        // 8000 records 3000 and returns without storing, so only losses and the first gain move
        // lastFocusTime.
        if (hasFocus && lastFocusTime > 0) {
            long dur = System.currentTimeMillis() - lastFocusTime;
            tracker.recordFocus(dur);

            return;
        }
        lastFocusTime = System.currentTimeMillis();
    }

    public void onAdFailed(AdInfo success, String message) {

        // Hands the info and message to a ResultTask on the UI thread, so this may be called from
        // any thread.
        activity.runOnUiThread(new ResultTask(this, success, message));
    }

    public void attachAd(AdSession adattach) {

        // Each listener is given the session; keeping it in ad also lets dismiss dispose it later.
        adView.setAdDisplayListener(new AdEventForwarder(this, adattach));
        adView.setAdClickListener(new SessionResultCallback(adattach));
        adView.setAdVideoPlaybackListener(new SessionEventForwarder(this, adattach));
        ad = adattach;
        adattach.setActive(true);
    }
}
