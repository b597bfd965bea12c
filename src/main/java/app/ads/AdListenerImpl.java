package app.ads;

import com.applovin.impl.adview.bd;

public class AdListenerImpl implements AdListener2 {
    final bd adView;

    public AdListenerImpl(bd adView) {
        this.adView = adView;
    }

    @Override
    public void onAdReady(AdInfo ad) {
        adView.pwf99 = (AdResult) ad;
        if (!bd.WIZMS6(adView)) {
            bd.ImBaQm(adView, ad);
        }
    }

    @Override
    public void onAdFailed(AdInfo ad) {
        bd.ueReVB(adView, ad);
    }
}
