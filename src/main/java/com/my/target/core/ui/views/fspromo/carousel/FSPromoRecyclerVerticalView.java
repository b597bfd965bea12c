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
import android.widget.TextView;

import com.my.target.core.models.banners.CardItem;
import com.my.target.core.net.ImageLoader;
import com.my.target.core.ui.views.CacheImageView;
import com.my.target.core.utils.ViewUtils;
import com.my.target.nativeads.models.ImageData;
import com.my.target.nativeads.views.MediaAdView;
import com.my.target.nativeads.views.StarsRatingView;

import app.delegate.NativeStrings;

import java.util.List;

/**
 * This class represents a custom {@link RecyclerView} that will be using to render content on smartphones.
 */
public class FSPromoRecyclerVerticalView extends FSPromoRecyclerView
{
    /**
     * A custom layout manager to handle UX behaviour more accurately.
     */
    @NonNull
    private final FSPromoLayoutManager cardLayoutManager;

    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            View cardView = null;
            ViewParent parentView = v.getParent();
            while (parentView != null) { // go up the view hierarchy
                if (parentView instanceof FSPromoCardVerticalView) { // parent is a card
                    cardView = (View) parentView;
                    break;
                } else {
                    parentView = parentView.getParent();
                }
            }
            if ((onPromoClickListener != null) && (cards != null) && cardView != null) {
                int position = getCardLayoutManager().getPosition(cardView);
                CardItem itemCard = cards.get(position);
                onPromoClickListener.onBannerClick(itemCard);
            }
        }
    };

    /**
     * Minimal constructor to instantiate {@link #FSPromoRecyclerVerticalView(Context, AttributeSet)}
     * from Java code.
     *
     * @param context required to build a custom {@link LayoutManager} from our own implementation.
     */
    public FSPromoRecyclerVerticalView(Context context)
    {
        this(context, null);
    }

    /**
     * Minimal constructor to instantiate this {@link RecyclerView} from XML layout.
     *
     * @param context  required to build a custom {@link LayoutManager} from our own implementation.
     * @param attrs    a collection of attributes, as found associated with a tag in an XML document.
     */
    public FSPromoRecyclerVerticalView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Minimal constructor to instantiate this {@link RecyclerView} from XML layout.
     *
     * @param context  required to build a custom {@link LayoutManager} from our own implementation.
     * @param attrs    a collection of attributes, as found associated with a tag in an XML document.
     * @param defStyle default style to apply to this view.
     */
    public FSPromoRecyclerVerticalView(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        cardLayoutManager = new FSPromoLayoutManager(context);
    }

    @Override
    public void createFSPromoCardAdapter(@NonNull List<CardItem> cards)
    {
        Context context = getContext();
        FSPromoVerticalAdapter adapter = new FSPromoVerticalAdapter(cards, context);
        this.cards = cards;
        fspromoAdapter = adapter;
        fspromoAdapter.setCardClickListener(cardClickListener);
        fspromoAdapter.setButtonClickListener(buttonClickListener);
        cardLayoutManager.setEarProportion(0.175f);
        ViewUtils viewUtils = new ViewUtils(context);
        cardLayoutManager.setMinimumDividerWidth(viewUtils.dipToPx(6));
        setCardLayoutManager(cardLayoutManager);
        setAdapter(fspromoAdapter);
    }

    @Override
    protected FSPromoLayoutManager getCardLayoutManager()
    {
        return cardLayoutManager;
    }



    private static class FSPromoVerticalAdapter extends FSPromoAdapter<VerticalCardHolder>
    {
        FSPromoVerticalAdapter(@NonNull List<CardItem> cardItemModels, @NonNull Context context)
        {
            super(cardItemModels, context);
        }

        @Override
        public VerticalCardHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            FSPromoCardVerticalView card = new FSPromoCardVerticalView(context);
            return new VerticalCardHolder(card);
        }

        @Override
        public void onBindViewHolder(VerticalCardHolder holder, int position)
        {
            FSPromoCardVerticalView card = holder.getCard();
            CardItem cardItem = getNativeAdCards().get(position);
            setBannerToView(cardItem, card);
            card.setOnClickListener(cardClickListener, cardItem.getClickArea());
            card.getCtaButton().setOnClickListener(buttonClickListener);
        }

        @Override
        public void onViewRecycled(VerticalCardHolder holder)
        {
            FSPromoCardVerticalView card = holder.getCard();
            card.setOnClickListener(null, null);
            card.getCtaButton().setOnClickListener(null);
        }

        private void setBannerToView(CardItem cardItem, FSPromoCardVerticalView card) {
            ImageData promoMedia = cardItem.getImage();
            if (promoMedia != null) {
                MediaAdView mediaAdView = card.getMediaAdView();
                mediaAdView.setPlaceHolderDimension(promoMedia.getWidth(), promoMedia.getHeight());

                CacheImageView cacheImageView = mediaAdView.getImageView();
                Bitmap image = promoMedia.getData();
                if (image != null) {
                    cacheImageView.setImageBitmap(image);
                } else {
                    ImageLoader.getInstance().loadImage(promoMedia, cacheImageView);
                }
            }

            card.getTitleView().setText(cardItem.getTitle());
            card.getDescriptionView().setText(cardItem.getDescription());
            card.getCtaButton().setText(cardItem.getCtaText());

            TextView domainTv = card.getDomainView();
            String domain = cardItem.getDomain();
            StarsRatingView ratingStarsView = card.getRatingView();
            if (NativeStrings.decode("").equals(cardItem.getNavigationType())) {
                ratingStarsView.setVisibility(View.GONE);
                domainTv.setVisibility(View.VISIBLE);
                domainTv.setText(domain);
            } else {
                domainTv.setVisibility(View.GONE);
                float rating = cardItem.getRating();
                if (rating > 0)
                {
                    ratingStarsView.setVisibility(View.VISIBLE);
                    ratingStarsView.setRating(rating);
                }
                else
                {
                    ratingStarsView.setVisibility(View.GONE);
                }

            }
        }
    }

    static final class VerticalCardHolder extends RecyclerView.ViewHolder
    {
        @NonNull
        private final FSPromoCardVerticalView card;

        @NonNull
        final FSPromoCardVerticalView getCard()
        {
            return card;
        }

        VerticalCardHolder(FSPromoCardVerticalView card)
        {
            super(card);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            card.setLayoutParams(layoutParams);
            this.card = card;
        }
    }
}
