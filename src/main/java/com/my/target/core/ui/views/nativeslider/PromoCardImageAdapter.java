/*
 * Adapts a list of CardItem to a RecyclerView. Each row is a bare ImageView that shows the card's
 * bitmap, and all rows share one click listener. The view type marks the first and last positions
 * with constants from PromoCardImageRecyclerView so that the list can treat the ends apart. The
 * adapter itself builds the same view for every type.
 */
package com.my.target.core.ui.views.nativeslider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.target.core.models.banners.CardItem;
import com.my.target.nativeads.models.ImageData;

import java.util.List;

/**
 * Makes a view for each card of a slider: the card's image.
 */
public class PromoCardImageAdapter extends RecyclerView.Adapter<PromoCardImageAdapter.CardHolder> {

    /**
     * Keeps the row's ImageView so that binding does not have to look it up.
     */
    static final class CardHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        CardHolder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }

    /**
     * Kept by reference, and read on every count and bind, so later changes to the caller's list
     * show up there.
     */
    @NonNull
    private final List<CardItem> cards;
    @NonNull
    private final Context context;
    @Nullable
    private View.OnClickListener cardClickListener;

    public PromoCardImageAdapter(@NonNull List<CardItem> cards, @NonNull Context context) {
        this.cards = cards;
        this.context = context;
    }

    /**
     * Only rows bound after this call get the new listener. Rows already bound keep the old one
     * until they are bound again.
     */
    public void setCardClickListener(@Nullable View.OnClickListener cardClickListener) {
        this.cardClickListener = cardClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested first, so a one-card list reports FIRST and never LAST. For
        // example, three cards give FIRST, DEFAULT and LAST.
        if (position == 0) {
            return PromoCardImageRecyclerView.FIRST_ELEMENT_VIEWTYPE;
        }
        if (position == getItemCount() - 1) {
            return PromoCardImageRecyclerView.LAST_ELEMENT_VIEWTYPE;
        }
        return PromoCardImageRecyclerView.DEFAULT_ELEMENT_VIEWTYPE;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        // The height follows the list and the width wraps the content. With adjustViewBounds, the
        // image's width then follows its aspect ratio.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new CardHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        ImageData image = cards.get(position).getImage();
        // A card with no image, or with a bitmap not yet loaded, is set to show nothing. This
        // clears a bitmap left in a recycled row.
        holder.imageView.setImageBitmap(image != null ? image.getBitmap() : null);
        holder.imageView.setOnClickListener(cardClickListener);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }
}
