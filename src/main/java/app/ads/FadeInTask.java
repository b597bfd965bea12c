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
            if (!bd.xCaUAh(this.adView) && bd.gfFW6(this.adView) != null) {
                bd.ImBaQm(this.adView, true);

                bd.gfFW6(this.adView).setVisibility(View.VISIBLE);

                AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
                fade.setDuration(this.adView.D9ZG15.getFadeDuration());
                fade.setRepeatCount(0);
                bd.gfFW6(this.adView).startAnimation(fade);

                if (bd.KerCc(this.adView) && bd.HBQse3(this.adView) != null) {
                    bd.HBQse3(this.adView).setVisibility(View.VISIBLE);
                    bd.HBQse3(this.adView).bringToFront();
                }
            }
        } catch (Throwable th) {
            this.adView.ImBaQm.error(NativeStrings.decode(""), NativeStrings.decode("") + th);
        }
    }
}
