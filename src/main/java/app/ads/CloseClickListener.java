/*
 * Turns a click on the attached view into a bd.onCloseClicked call for the bd given at
 * construction.
 */
package app.ads;

import android.view.View;

import com.applovin.impl.adview.bd;

public class CloseClickListener implements View.OnClickListener {
    final bd adView;

    public CloseClickListener(bd adView) {
        this.adView = adView;
    }

    @Override
    public void onClick(View v) {
        bd.onCloseClicked(adView);
    }
}
