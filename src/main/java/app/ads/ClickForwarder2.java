/*
 * Click listener that ignores the clicked view and instead performs a click on the close button
 * that bd.getCloseButton returns for the stored target.
 */
package app.ads;

import android.view.View;

import com.applovin.impl.adview.bd;

public class ClickForwarder2 implements View.OnClickListener {

    final bd target;

    public ClickForwarder2(bd adView) {
        target = adView;
    }

    @Override
    public void onClick(View v) {
        bd.getCloseButton(target).performClick();
    }
}
