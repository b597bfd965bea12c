/*
 * Click handler that passes every click on the view it is attached to into the held ad view's
 * video-click method.
 */
package app.ads;

import android.view.View;

import com.applovin.impl.adview.bd;

public class AdViewClickListener implements View.OnClickListener {

    final bd adView;

    public AdViewClickListener(bd adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        adView.onVideoClicked();
    }
}
