/*
 * RecyclerView adapter base over a list of card items; subclasses create and bind the view
 * holders. It reports one item per card and gives the first and last positions their own view
 * types, so the ends of the carousel can be laid out differently. It also holds a button click
 * listener and a card click listener that subclasses can attach to their views.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.my.target.core.models.banners.CardItem;

import java.util.List;

abstract class FSPromoAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    private static final int VIEW_TYPE_COMMON = 0;
    private static final int VIEW_TYPE_FIRST = 1;
    private static final int VIEW_TYPE_LAST = 2;
    @NonNull
    final Context context;
    @NonNull
    final List<CardItem> nativeAdCards;
    /**
     * Null until setButtonClickListener is called.
     */
    View.OnClickListener buttonClickListener;
    @Nullable
    View.OnClickListener cardClickListener;

    FSPromoAdapter(@NonNull List<CardItem> nativeAdCards, @NonNull Context context) {
        // The list is kept as passed in, so the item count follows any later changes made to it.
        this.nativeAdCards = nativeAdCards;
        this.context = context;
    }

    RecyclerView.Adapter getAdapter() {
        return this;
    }

    public int getItemCount() {
        return getNativeAdCards().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position is compared with the constant 0, so position 0 is always FIRST; with one card
        // that card is FIRST, never LAST, and with two cards they are FIRST and LAST.
        if (position == VIEW_TYPE_COMMON) {
            return VIEW_TYPE_FIRST;
        } else if (position == getItemCount() - 1) {
            return VIEW_TYPE_LAST;
        } else {
            return VIEW_TYPE_COMMON;
        }
    }

    @NonNull
    List<CardItem> getNativeAdCards() {
        return nativeAdCards;
    }

    public void setButtonClickListener(View.OnClickListener onClickListener) {
        this.buttonClickListener = onClickListener;
    }

    void setCardClickListener(@Nullable View.OnClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }
}
