/*
 * Runnable that passes its held bd instance to the static bd.dismiss when run.
 */
package app.ads;

import com.applovin.impl.adview.bd;

public class AdViewDismissTask
    implements Runnable
{

    final bd adView;

    public AdViewDismissTask(bd bd1)
    {
        adView = bd1;
    }

    public void run()
    {
        bd.dismiss(adView);
    }
}
