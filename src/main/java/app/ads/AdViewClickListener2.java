/*
 * Click listener that stores one bd reference and, on every click, passes it to bd's static
 * toggleMute.
 */
package app.ads;

import android.view.View;

import com.applovin.impl.adview.bd;

public class AdViewClickListener2 implements View.OnClickListener
{
    final bd adView;

    public AdViewClickListener2(bd adViewController)
    {
        adView = adViewController;
    }

    @Override
    public void onClick(View v)
    {
        bd.toggleMute(adView);
    }
}
