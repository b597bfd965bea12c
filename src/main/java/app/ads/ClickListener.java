/*
 * Click handler that passes its stored ad view to bd.onSkipClicked whenever the attached view is
 * tapped.
 */
package app.ads;

import android.view.View;

import com.applovin.impl.adview.bd;

public class ClickListener implements View.OnClickListener {
    final bd adView;

    public ClickListener(bd adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View view) {
        bd.onSkipClicked(this.adView);
    }
}
