/*
 * Click listener that passes a click on any view to the PromoDialog's close button, but only while
 * that button is clickable.
 */
package app.ads;

import android.view.View;

class ClickForwarder implements View.OnClickListener {

  
    final PromoDialog holder;

    ClickForwarder(PromoDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.closeButton.isClickable()) {
            holder.closeButton.performClick();
        }

    }
}
