package app.ads;

import com.applovin.impl.adview.bd;

/**
 * Asks the ad view to render the ad, passing the ad's timeout value.
 */
public class AdRenderTask implements Runnable {
    final bd adView;
    final AdConfig4 ad;


    public AdRenderTask(bd adView, AdConfig4 ad) {
        this.adView = adView;
        this.ad = ad;
    }

    @Override
    public void run() {
        long delay = ad.getTimeout();


        bd.showButton(adView
                , bd.getCloseButton(adView), false
                , delay);
    }

}
