/*
 * Loads one ad at a time under a time limit and decides, on the main thread, whether it became
 * ready or should be dismissed. start registers as the ad's load listener, begins loading, and
 * posts a timeout message and a poll message. Polls repeat every pollDelayMillis until the ad
 * reports isLoaded, which leads to onReady; the timeout or onAdFailed leads to onDismissed. Each
 * outcome clears currentAd and every pending message, so only the first outcome of a load reaches
 * the listener.
 */
package us.telmemex.sdk.display.timeout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.delegate.NativeStrings;

import us.telmemex.sdk.ads.Ad;
import us.telmemex.sdk.ads.AdResultListener;
import us.telmemex.sdk.utils.HandlerForwarder;

public final class RetryController implements Handler.Callback, AdResultListener {

    private final Handler handler;
    private final int timeoutDelayMillis;
    private final int pollDelayMillis;
    private RetryListener listener;
    private Ad currentAd;

    public RetryController(int timeoutMillis, int retryDelayMillis) {
        this.timeoutDelayMillis = timeoutMillis;
        this.pollDelayMillis = retryDelayMillis;
        this.handler = new Handler(Looper.getMainLooper(), new HandlerForwarder(this));
    }

    public final void start(Activity activity, Ad ad, RetryListener listener) {
        // A second start before the current load ends throws IllegalStateException.
        if (isActive()) {
            throw new IllegalStateException(NativeStrings.decode(""));
        }
        new StringBuilder().append(ad)
                .append(NativeStrings.decode(""));
        this.listener = listener;
        currentAd = ad;
        // Drops messages left from an earlier load so a stale timeout or poll cannot fire for this
        // one.
        handler.removeCallbacksAndMessages(null);
        ad.setLoadListener(this);
        ad.load(activity);
        // Code 1 is the timeout and code 2 the poll; with a 10000 ms timeout and 500 ms polls,
        // about 20 polls run before the timeout dismisses the ad.
        Message msg = handler.obtainMessage(1, ad);
        handler.sendMessageDelayed(msg, timeoutDelayMillis);
        scheduleRetry(ad);
    }

    public final boolean isActive() {
        return currentAd != null;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                final Ad ad = (Ad) msg.obj;
                // Ignores a timeout for an ad that is no longer current.
                if (ad.equals(currentAd)) {
                    new StringBuilder().append(ad)
                            .append(NativeStrings.decode(""));
                    clearCurrent();
                    listener.onDismissed(ad);
                }
                return true;
            case 2:
                // Polls the ad until it reports being loaded
                final Ad ad2 = (Ad) msg.obj;
                if (ad2.isLoaded()) {
                    // A loaded ad is reported only if it is still the current one.
                    if (ad2.equals(currentAd)) {
                        new StringBuilder().append(ad2)
                                .append(NativeStrings.decode(""));
                        clearCurrent();
                        listener.onReady();
                    }
                } else {
                    // Not loaded yet, so another poll is queued after pollDelayMillis.
                    scheduleRetry(ad2);
                }
                return true;
            default:
                return false;
        }
    }

    private void scheduleRetry(Ad ad) {
        final Message msg = handler.obtainMessage(2, ad);
        handler.sendMessageDelayed(msg, pollDelayMillis);
    }

    private void clearCurrent() {
        currentAd = null;
        // Cancels the other pending outcome, so the listener hears once per load.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onAdFailed(Ad ad) {
        // Failures from ads other than the current one are ignored.
        if (!ad.equals(currentAd)) {
            return;
        }
        new StringBuilder().append(ad)
                .append(NativeStrings.decode(""));
        clearCurrent();
        listener.onDismissed(ad);
    }

    public interface RetryListener {

        void onReady();

        void onDismissed(Ad ad);
    }
}
