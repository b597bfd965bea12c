/*
 * Shows an ad and waits, on the main thread, for it to appear within delayMillis. start registers
 * as the ad's show listener, posts a timeout message and then calls show. onAdDisplayed cancels
 * the timeout and passes the ad to the listener's onAdDismissed. A timeout that fires while its ad
 * is still current calls onTimeout.
 */
package us.telmemex.sdk.display.timeout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.delegate.NativeStrings;

import us.telmemex.sdk.ads.Ad;
import us.telmemex.sdk.ads.AdEventListener;
import us.telmemex.sdk.utils.HandlerForwarder;

public final class ShowTimeout implements Handler.Callback, AdEventListener {

    private final Handler handler;
    private final int delayMillis;
    private TimeoutListener listener;
    private Ad currentAd;

    public ShowTimeout(int timeoutMillis) {
        this.delayMillis = timeoutMillis;
        this.handler = new Handler(Looper.getMainLooper(), new HandlerForwarder(this));
    }

    public final void start(Activity activity, Ad ad, TimeoutListener listener) {
        new StringBuilder().append(ad).append(NativeStrings.decode(""));
        this.listener = listener;
        currentAd = ad;
        // Cancels any timeout left from an earlier start, so only the newest ad is timed.
        handler.removeCallbacksAndMessages(null);
        ad.setShowListener(this);
        // The timeout is posted before show, so a display callback made during show still finds it
        // and cancels it.
        Message msg = handler.obtainMessage(1, ad);
        handler.sendMessageDelayed(msg, delayMillis);
        ad.show(activity);
    }

    @Override
    public final void onAdDisplayed(Ad ad) {
        // Cancels the pending timeout, so onTimeout cannot follow a successful display.
        handler.removeCallbacksAndMessages(null);
        listener.onAdDismissed(ad);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                final Ad ad = (Ad) msg.obj;
                // Only the ad from the latest start can time out.
                if (ad.equals(currentAd)) {
                    new StringBuilder().append(ad)
                            .append(NativeStrings.decode(""));
                    listener.onTimeout();
                }
                return true;
            default:
                return false;
        }
    }

    public interface TimeoutListener {

        void onTimeout();

        void onAdDismissed(Ad ad);
    }
}
