/*
 * Runnable that shows an ad in its dialog host. It records the start time, shows the dialog, sets
 * the tracker source, sets the tracker duration to -1 and renders the ad into the host's view. For
 * PromoSettings ads that do not auto-dismiss, it adds a close button and either schedules a hide
 * after the close delay or makes the button visible and clickable.
 */
package app.ads;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.delegate.NativeStrings;

class ResultTask implements Runnable {
    final AdDialog host;
    final AdInfo ad;
    final String placementId;

    ResultTask(AdDialog host, AdInfo ad, String placementId) {
        this.host = host;
        this.ad = ad;
        this.placementId = placementId;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.host.startTime = System.currentTimeMillis();
        this.host.show();
        this.host.tracker.setSource(this.host.ad.getSource());
        this.host.tracker.setDuration(-1L);
        this.host.adView.renderAd(this.ad, this.placementId);
        // The ad must be an AdResult, or this cast throws ClassCastException.
        AdResult result = (AdResult) this.ad;
        if (result.needsHardwareAcceleration()) {
            Window window = host.getWindow();
            if (window != null) {
                window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        }
        if (!(this.ad instanceof PromoSettings)) {
            return;
        }
        if (!((PromoSettings) this.ad).isAutoDismiss()) {
            this.host.addCloseButton(result.getContent());
            float f = result.getCloseDelay();
            // A delay of zero or less skips scheduling and shows the close button at once.
            if (f > 0.0f) {
                this.host.scheduleHide(AdUtils.toMillisLong(f));
                return;
            }
            this.host.closeButton.setVisibility(View.VISIBLE);
            this.host.closeButton.setClickable(true);
            return;
        } else {
            this.host.logger.log(NativeStrings.decode(""), NativeStrings.decode(""));
        }
    }
}
