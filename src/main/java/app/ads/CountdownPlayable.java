/*
 * Drives the video countdown label. Each play() computes whole seconds left from the fixed
 * duration and the video position. At zero it hides the label and marks the countdown done;
 * otherwise it updates the shown seconds while the countdown runs.
 */
package app.ads;

import android.view.View;

import com.applovin.impl.adview.bd;

import java.util.concurrent.TimeUnit;

public class CountdownPlayable implements Playable {
    final bd adView;
    final long durationMillis;

    public CountdownPlayable(bd adViewController, long durationMillis) {
        super();
        this.adView = adViewController;
        this.durationMillis = durationMillis;
    }

    @Override
    public boolean isReady() {
        return bd.isCountdownRunning(this.adView);
    }

    @Override
    public void play() {
        if (bd.getCountdown(this.adView) != null) {
            // toSeconds truncates: a 10000 ms duration at position 8500 leaves 1500 ms, shown as
            // 1; at 9500 the result is 0, so the label hides.
            long secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(this.durationMillis - this.adView.videoView.getCurrentPosition());
            if (secondsRemaining <= 0) {
                bd.getCountdown(this.adView).setVisibility(View.GONE);
                bd.setCountdownDone(this.adView, true);
                return;
            }
            if (bd.isCountdownRunning(this.adView)) {
                bd.getCountdown(this.adView).setSeconds(((int) secondsRemaining));
            }
        }
    }
}
