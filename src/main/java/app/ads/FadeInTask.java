/*
 * Runnable that reveals an ad view's skip button with a fade-in lasting the settings' fade
 * duration. When the ad has video, it also shows the mute button.
 */
package app.ads;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.applovin.impl.adview.bd;

import app.delegate.NativeStrings;

public class FadeInTask implements Runnable {
    final bd adView;

    public FadeInTask(bd adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        try {
            // The shown flag is set before any view work, so running this task again after a
            // successful first run does nothing.
            if (!bd.isSkipShown(this.adView) && bd.getSkipButton(this.adView) != null) {
                bd.setSkipShown(this.adView, true);

                bd.getSkipButton(this.adView).setVisibility(View.VISIBLE);

                AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
                fade.setDuration(this.adView.settings.getFadeDuration());
                fade.setRepeatCount(0);
                bd.getSkipButton(this.adView).startAnimation(fade);

                // The mute button appears at once with no animation and is raised above the other
                // views.
                if (bd.hasVideo(this.adView) && bd.getMuteButton(this.adView) != null) {
                    bd.getMuteButton(this.adView).setVisibility(View.VISIBLE);
                    bd.getMuteButton(this.adView).bringToFront();
                }
            }
        } catch (Throwable th) {
            // Any failure is logged and not rethrown, so the posting thread is not interrupted.
            this.adView.logger.error(NativeStrings.decode(""), NativeStrings.decode("") + th);
        }
    }
}
