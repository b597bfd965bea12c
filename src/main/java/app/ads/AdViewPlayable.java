/*
 * Adapts a cw to Playable: readiness comes from its hasSecondsLeft and play calls its tick.
 */
package app.ads;

import com.applovin.impl.adview.cw;

public class AdViewPlayable implements Playable {
    final cw adView;

    public AdViewPlayable(cw adView) {
        this.adView = adView;
    }

    @Override
    public boolean isReady() {
        return adView.hasSecondsLeft();
    }

    @Override
    public void play() {
        adView.tick();
    }
}
