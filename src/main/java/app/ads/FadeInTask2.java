/*
 * Reveals the close button. The first run marks close as shown, surfaces the close area for video
 * ads, brings the button to the front and fades it in over the configured duration. Later runs
 * only make it visible again. Any throwable closes the ad view.
 */
package app.ads;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.applovin.impl.adview.bd;

public class FadeInTask2 implements Runnable {
    final bd adView;

    public FadeInTask2(bd adViewController) {
        super();
        this.adView = adViewController;
    }

    @Override
    public void run() {
        try {
            if (bd.isCloseShown(this.adView)) {
                bd.getCloseButton(this.adView).setVisibility(View.VISIBLE);
                return;
            }
            // The flag is set before the fade so that a later run skips straight to visibility.
            bd.setCloseShown(this.adView, true);
            if ((bd.hasVideo(this.adView)) && (bd.getCloseArea(this.adView) != null)) {
                bd.getCloseArea(this.adView).setVisibility(View.VISIBLE);
                bd.getCloseArea(this.adView).bringToFront();
            }
            bd.getCloseButton(this.adView).setVisibility(View.VISIBLE);
            bd.getCloseButton(this.adView).bringToFront();
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(this.adView.settings.getFadeDuration());
            alphaAnimation.setRepeatCount(0);
            bd.getCloseButton(this.adView).startAnimation(alphaAnimation);
        } catch (Throwable throwABLE) {
            this.adView.close();
        }
    }
}
