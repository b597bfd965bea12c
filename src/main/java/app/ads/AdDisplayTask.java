/*
 * Runnable that, when run, calls the static bd.showButton with the held bd, its getCloseButton
 * result, true and the clock's maximum duration.
 */
package app.ads;

import com.applovin.impl.adview.bd;

public class AdDisplayTask
    implements Runnable
{

    final bd adView;
    final AdConfig4 clock;

    public AdDisplayTask(bd bd1, AdConfig4 ad1)
    {
        adView = bd1;
        clock = ad1;
    }

    public void run()
    {
        long duration = clock.getMaxDuration();
        bd.showButton(adView, bd.getCloseButton(adView), true, duration);
    }
}
