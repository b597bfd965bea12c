/*
 * Shows a list of CardItems as horizontal cards in a RecyclerView, using the horizontal carousel
 * layout manager. createFSPromoCardAdapter stores the cards, builds the adapter, connects the card
 * and button click listeners, sets a 4dp divider, and then installs the layout manager and the
 * adapter. A button click walks up to the card that holds the button, gets that card's position
 * from the layout manager and reports the matching CardItem.
 */
package com.my.target.core.ui.views.fspromo.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.my.target.core.models.banners.CardItem;
import com.my.target.core.net.ImageLoader;
import com.my.target.core.ui.views.CacheImageView;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.views.MediaAdView;

import java.util.List;

public class FSPromoRecyclerHorizontalView extends FSPromoRecyclerView {

    private final FSPromoCarouselHorizontalView.HorizontalCarouselLayoutManager layoutManager;
    /**
     * A click is reported only when there is a listener, the cards are set and a containing card
     * was found.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            View view = v;
            ViewParent parent;
            // walk up to the card that contains the clicked button
            for (parent = view.getParent(); parent != null && !(parent instanceof FSPromoCardHorizontalView); parent = parent.getParent()) ;
            if (onPromoClickListener != null && cards != null && parent != null) {
                int position = getCardLayoutManager().getPosition((View) parent);
                onPromoClickListener.onBannerClick(cards.get(position));
            }
        }
    };

    public FSPromoRecyclerHorizontalView(Context context) {
        this(context, null);
    }

    public FSPromoRecyclerHorizontalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FSPromoRecyclerHorizontalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout manager is created here but only installed in createFSPromoCardAdapter;
        // margins set before that still reach it.
        layoutManager = new FSPromoCarouselHorizontalView.HorizontalCarouselLayoutManager(context);
        // The RecyclerView's own size does not change when the adapter contents change.
        setHasFixedSize(true);
    }

    @Override
    public void setSideSlidesMargins(int sideSlidesMargins) {
        layoutManager.setSideSlidesMargins(sideSlidesMargins);
    }

    @Override
    protected FSPromoLayoutManager getCardLayoutManager() {
        return layoutManager;
    }

    @Override
    public void createFSPromoCardAdapter(final List<CardItem> cards) {
        this.cards = cards;
        fspromoAdapter = new FSPromoHorizontalAdapter(cards, getContext());
        fspromoAdapter.setCardClickListener(cardClickListener);
        fspromoAdapter.setButtonClickListener(clickListener);
        ViewUtils viewUtils = new ViewUtils(getContext());
        // A fixed 4dp divider replaces the computed one in the layout manager's wide branch.
        layoutManager.setExactDividerWidth(viewUtils.dipToPx(4));
        setCardLayoutManager(layoutManager);
        setAdapter(fspromoAdapter);
    }

    private static class FSPromoHorizontalAdapter extends FSPromoAdapter<CardHolder> {

        FSPromoHorizontalAdapter(@NonNull List<CardItem> nativeAdCards, @NonNull Context context) {
            super(nativeAdCards, context);
        }

        @Override
        public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CardHolder(new FSPromoCardHorizontalView(this.context));
        }

        @Override
        public void onBindViewHolder(CardHolder holder, int position) {
            FSPromoCardHorizontalView card = holder.getCard();
            CardItem cardData = this.nativeAdCards.get(position);
            this.setBannerToView(cardData, card);
            card.setOnClickListener(this.cardClickListener, cardData.getClickArea());
        }

        @Override
        public void onViewRecycled(CardHolder holder) {
            FSPromoCardHorizontalView card = holder.getCard();
            card.setOnClickListener(null, null);
        }

        /**
         * The placeholder is sized from the image's dimensions. A bitmap that is already loaded is
         * set directly; otherwise ImageLoader loads it into the view. The title is set in every
         * case.
         */
        private void setBannerToView(CardItem cardData, FSPromoCardHorizontalView card) {
            ImageData image = cardData.getImage();
            if (image != null) {
                MediaAdView mediaAdView = card.getMediaAdView();
                mediaAdView.setPlaceHolderDimension(image.getWidth(), image.getHeight());
                CacheImageView imageView = mediaAdView.getImageView();
                Bitmap bitmap = image.getData();
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    ImageLoader.getInstance().load(image, imageView);
                }
            }
            card.getTitleView().setText(cardData.getTitle());
        }
    }

    static final class CardHolder extends RecyclerView.ViewHolder {
        private final FSPromoCardHorizontalView card;

        final FSPromoCardHorizontalView getCard() {
            return this.card;
        }

        CardHolder(FSPromoCardHorizontalView card) {
            super(card);
            // The width wraps its content because the layout manager passes the exact card width
            // when it measures; the height fills the list.
            card.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.card = card;
        }
    }
}
