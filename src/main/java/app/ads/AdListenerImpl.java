/*
 * Relays ad outcomes to static bd methods: a ready ad is stored, then reported unless already
 * marked shown; a failure calls bd.reportHidden.
 */
package app.ads;

import com.applovin.impl.adview.bd;

public class AdListenerImpl implements AdListener2 {
    final bd adView;

    public AdListenerImpl(bd adView) {
        this.adView = adView;
    }

    @Override
    public void onAdReady(AdInfo ad) {
        // The cast throws unless ad is an AdResult.
        adView.shownAd = (AdResult) ad;
        if (!bd.isShownReported(adView)) {
            bd.reportShown(adView, ad);
        }
    }

    @Override
    public void onAdFailed(AdInfo ad) {
        bd.reportHidden(adView, ad);
    }
}
