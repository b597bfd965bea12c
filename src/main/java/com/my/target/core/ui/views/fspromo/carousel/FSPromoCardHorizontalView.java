package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;

/**
 * A card of the horizontal fullscreen carousel.
 */
public class FSPromoCardHorizontalView extends FSPromoCardTabletView {

    public FSPromoCardHorizontalView(Context context) {
        super(context);
    }
}
