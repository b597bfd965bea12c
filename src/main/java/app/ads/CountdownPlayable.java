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
        return bd.NlqM(this.adView);
    }

    @Override
    public void play() {
        if (bd.elepM(this.adView) != null) {
            long secondsRemaining = TimeUnit.MILLISECONDS.toSeconds(this.durationMillis - this.adView.PhhTc.getCurrentPosition());
            if (secondsRemaining <= 0) {
                bd.elepM(this.adView).setVisibility(View.GONE);
                bd.D9ZG15(this.adView, true);
                return;
            }
            if (bd.NlqM(this.adView)) {
                bd.elepM(this.adView).ueReVB(((int) secondsRemaining));
            }
        }
    }
}
