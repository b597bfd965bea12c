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
            if (bd.JDFfS(this.adView)) {
                bd.o6PqCb(this.adView).setVisibility(View.VISIBLE);
                return;
            }
            bd.ueReVB(this.adView, true);
            if ((bd.KerCc(this.adView)) && (bd.JqHrKD(this.adView) != null)) {
                bd.JqHrKD(this.adView).setVisibility(View.VISIBLE);
                bd.JqHrKD(this.adView).bringToFront();
            }
            bd.o6PqCb(this.adView).setVisibility(View.VISIBLE);
            bd.o6PqCb(this.adView).bringToFront();
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(this.adView.D9ZG15.getFadeDuration());
            alphaAnimation.setRepeatCount(0);
            bd.o6PqCb(this.adView).startAnimation(alphaAnimation);
        } catch (Throwable throwABLE) {
            this.adView.ueReVB();
        }
    }
}
