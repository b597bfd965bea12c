package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;

/**
 * A card of the vertical fullscreen carousel.
 */
public class FSPromoCardVerticalView extends FSPromoCardTabletView {

    public FSPromoCardVerticalView(Context context) {
        super(context);
    }
}
