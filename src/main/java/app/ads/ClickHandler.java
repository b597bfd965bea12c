/*
 * Forwards every click on the view it is attached to, to its PromoDialog's loadContent.
 */
package app.ads;

import android.view.View;

@SuppressWarnings("ALL")
class ClickHandler implements View.OnClickListener {
    final PromoDialog owner;

    ClickHandler(PromoDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View view) {
        this.owner.loadContent();
    }
}
