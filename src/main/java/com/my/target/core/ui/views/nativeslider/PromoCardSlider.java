/*
 * Defines a slider over a promo banner's cards. It reports which card numbers are visible and
 * forwards card clicks and changes of the visible set to one listener, which null clears.
 */
package com.my.target.core.ui.views.nativeslider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.my.target.nativeads.banners.NativePromoCard;

/**
 * A slider of a native promo banner's cards.
 */
public interface PromoCardSlider {

    interface OnPromoClickListener {
        void onCardClicked(View view, NativePromoCard card);

        void onCardsChanged(int[] visibleCards);
    }

    @NonNull
    int[] getVisibleCardNumbers();

    void setPromoCardSliderListener(@Nullable OnPromoClickListener listener);
}
